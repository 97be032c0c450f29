/*
 * Robolectric tests of back navigation, of switching the screens shown in the content frame and of
 * the exit dialog's result. pressBack sends a full back key press and reports which dialog, if
 * any, the press opened.
 */
package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.norlevo.splashscreen.AboutFragment;
import com.norlevo.splashscreen.InfoFragment;
import com.norlevo.splashscreen.ListChapter;
import com.norlevo.utils.DialogExitFragmentCustom;
import com.talnemex.say.slidingmenu.BaseSlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static Dialog pressBack(BaseSlidingActivity main) {
        Dialog before = ShadowDialog.getLatestDialog();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.settle();
        Dialog after = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is unchanged, so a press that shows no dialog, or
        // shows the same instance again, reads as null.
        return after == before ? null : after;
    }

    @Test
    public void backClosesTheMenuThenAsksBeforeExiting() throws Exception {
        BaseSlidingActivity main = App.startMain();
        Device.pass(500);
        // The first press only closes the open menu and shows no dialog.
        assertEquals(null, pressBack(main));
        assertFalse(main.getSlidingMenu().isBehindShowing());

        Dialog exit = pressBack(main);
        // Cancel dismisses the dialog and leaves the activity running; the next press shows a new
        // exit dialog.
        App.click(exit.getWindow().getDecorView(), R.id.dialog_exit_fragment_bnt_cancel);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        exit = pressBack(main);
        App.click(exit.getWindow().getDecorView(), R.id.dialog_exit_fragment_bnt_ok);
        assertTrue(main.isFinishing());
    }

    @Test
    public void hostedScreensReturnAndOpenTheMenu() throws Exception {
        BaseSlidingActivity main = App.startReading();
        // switchNewFragment shows the info screen, whose own back button returns to the chapter
        // list.
        main.switchNewFragment(new InfoFragment());
        Device.settle();
        App.click(App.content(main), R.id.info_fragment_backBnt);
        assertTrue(App.shown(main) instanceof ListChapter);

        // switchMainFragment leaves the menu closed; the base back button then opens it.
        main.switchMainFragment(new AboutFragment());
        Device.settle();
        assertTrue(App.shown(main) instanceof AboutFragment);
        assertFalse(main.getSlidingMenu().isBehindShowing());
        App.click(App.content(main), R.id.base_fragment_backBnt);
        assertTrue(main.getSlidingMenu().isBehindShowing());
    }

    @Test
    public void exitDialogReportsOneOnlyForOk() throws Exception {
        BaseSlidingActivity main = App.startReading();
        final List<Integer> reported = new ArrayList<>();
        DialogExitFragmentCustom dialog = new DialogExitFragmentCustom();
        // The listener collects every value reported, so an empty list after cancel means nothing
        // was reported.
        dialog.setListenerFinishedDialog(reported::add);
        dialog.show(main.getSupportFragmentManager(), "exit");
        Device.settle();
        App.click(dialog.getDialog().getWindow().getDecorView(), R.id.dialog_exit_fragment_bnt_cancel);
        assertTrue(reported.isEmpty());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("exit"));

        // The same fragment instance is shown again after cancel removed it.
        dialog.show(main.getSupportFragmentManager(), "exit");
        Device.settle();
        App.click(dialog.getDialog().getWindow().getDecorView(), R.id.dialog_exit_fragment_bnt_ok);
        // Ok reports exactly one value, 1, and also removes the fragment.
        assertEquals(List.of(1), reported);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("exit"));
    }
}

/*
 * Exercises the reading screen from end to end. Each test starts the app through App, opens a
 * chapter from the chapter list, and then drives the content fragment's buttons, spinners, scroll
 * view and save dialog. It checks what the views show and what Pref holds under the config keys.
 * The reading point (SAVE_IDBOOK, SAVE_CHAPTER, SAVE_PAGE) and SAVE_FONT are the state shared
 * between the screen and the checks. A test either reads them back after a click, or writes them
 * first and then opens a chapter or presses the menu's back button to see them applied.
 * App.startReading or App.startMain must come first in every test, because all the helpers look
 * views up in the activity it returns.
 */
package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlevo.splashscreen.ContentChapter;
import com.norlevo.splashscreen.ListChapter;
import com.norlevo.utils.Pref;
import com.norlevo.utils.config;
import com.talnemex.say.slidingmenu.BaseSlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

// Real text layout, so that a chapter is taller than the screen and scrolls.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    /**
     * Clicks the row at position chapter, counted from 0, in the chapter list. It then looks
     * tv_content up in the whole activity, so it finds the text of the content fragment that the
     * click brings in.
     */
    private static TextView open(BaseSlidingActivity main, int chapter) {
        App.clickRow(App.chapters(main), chapter);
        return (TextView) main.findViewById(R.id.tv_content);
    }

    /**
     * Clicks a button on the content fragment that brings up the spiner_font spinner, which the
     * tests use for sizes, backgrounds and text colours alike. Spinner reports a selection through
     * a posted message, so the settle after setSelection is there to let the app's listener apply
     * it before the caller asserts.
     */
    private static Spinner choose(BaseSlidingActivity main, int button, int position) {
        App.click(App.content(main), button);
        Spinner spinner = (Spinner) main.findViewById(R.id.spiner_font);
        spinner.setSelection(position);
        Device.settle();
        return spinner;
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so comparing those tells
     * whether the background came from that resource. Comparing the Drawable objects would fail,
     * because getDrawable gives a new one each time.
     */
    private static boolean showsBackground(View view, int drawable) {
        return view.getBackground().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    @Test
    public void aChapterOpensWithItsTextAndSlidingOff() throws Exception {
        BaseSlidingActivity main = App.startReading();
        TextView text = open(main, 2);
        assertTrue(App.shown(main) instanceof ContentChapter);
        assertTrue(text.getText().toString().startsWith("Sáng hôm sau, trời quang mây tạnh."));
        // While a chapter is open the drag must leave the menu shut; the same drag after going
        // back to the list, further down, opens it.
        App.drag(main);
        assertFalse(main.getSlidingMenu().isBehindShowing());

        App.click(App.content(main), R.id.right_fragment_backBnt);
        assertTrue(App.shown(main) instanceof ListChapter);
        // Row 2, the chapter just read, now shows the green check mark.
        assertTrue(showsBackground(App.chapters(main).getChildAt(2).findViewById(R.id.diadiem_fragment_item_image),
                R.drawable.icon_check_green));
        App.drag(main);
        assertTrue(main.getSlidingMenu().isBehindShowing());
    }

    @Test
    public void aChosenFontSizeIsKeptForTheNextChapter() throws Exception {
        BaseSlidingActivity main = App.startReading();
        TextView text = open(main, 0);
        // 20 is the fallback size, as the next test also shows for a stored 10.
        assertEquals(20, text.getTextSize(), 0.01);
        // The size list has 9 entries, with "15" at position 1 and "29" at position 8. That fits a
        // step of 2 from 13, so position 3 gives 13 + 3 × 2 = 19.
        Spinner sizes = choose(main, R.id.right_fragment_rightBnt, 3);
        assertEquals(9, sizes.getCount());
        assertEquals("15", sizes.getItemAtPosition(1));
        assertEquals("29", sizes.getItemAtPosition(8));
        assertEquals(19, text.getTextSize(), 0.01);
        // The chosen size is stored as a float under SAVE_FONT, and the chapter opened after going
        // back reads it from there.
        assertEquals(19, Pref.getFloatObject(config.SAVE_FONT, main), 0);

        App.click(App.content(main), R.id.right_fragment_backBnt);
        assertEquals(19, open(main, 1).getTextSize(), 0.01);
    }

    @Test
    public void aStoredFontSizeOfTenOrLessFallsBackToTwenty() throws Exception {
        BaseSlidingActivity main = App.startReading();
        // 10 is the boundary: a stored 10 is ignored in favour of the fallback 20, while 11 is
        // used as it is. Going back to the list in between makes the second open read the new
        // value.
        Pref.SaveFloatObject(config.SAVE_FONT, 10, main);
        assertEquals(20, open(main, 0).getTextSize(), 0.01);
        App.click(App.content(main), R.id.right_fragment_backBnt);
        Pref.SaveFloatObject(config.SAVE_FONT, 11, main);
        assertEquals(11, open(main, 0).getTextSize(), 0.01);
    }

    @Test
    public void colourChoicesColourTheText() throws Exception {
        BaseSlidingActivity main = App.startReading();
        TextView text = open(main, 0);
        // The background list has 6 choices, and position 2 turns the text view's background into
        // a plain black ColorDrawable.
        assertEquals(6, choose(main, R.id.right_fragment_bntBackRound, 2).getCount());
        assertEquals(main.getColor(R.color.black), ((ColorDrawable) text.getBackground()).getColor());
        choose(main, R.id.right_fragment_bntTextColor, 4);
        assertEquals(main.getColor(R.color.yellow), text.getCurrentTextColor());
    }

    @Test
    public void rotationButtonLocksAndUnlocksTheOrientation() throws Exception {
        BaseSlidingActivity main = App.startReading();
        open(main, 0);
        // The button is fetched once so that the same view's background can be checked after each
        // of the two toggles: portrait lock, then back to unspecified.
        View rotation = main.findViewById(R.id.right_fragment_bnt_rotation);
        App.click(App.content(main), R.id.right_fragment_bnt_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertTrue(showsBackground(rotation, R.drawable.icon_rotation_lock));
        App.click(App.content(main), R.id.right_fragment_bnt_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
        assertTrue(showsBackground(rotation, R.drawable.icon_rotation));
    }

    /**
     * Sends only a down at (100, 300) and an up millis later and distance pixels lower, with no
     * move events between. So only the duration and the distance between the two decide what the
     * scroll view does.
     */
    private static void touch(View view, long millis, float distance) {
        long time = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + millis, MotionEvent.ACTION_UP, 100, 300 + distance, 0));
    }

    @Test
    public void onlyAShortStillTapTogglesTheBars() throws Exception {
        BaseSlidingActivity main = App.startReading();
        open(main, 0);
        View scroll = main.findViewById(R.id.scrollV);
        View bar = main.findViewById(R.id.right_fragment_relative_topBnt);
        View ad = main.findViewById(R.id.right_fragment_relative_admod);
        // A 200 ms still press and a 100 ms press that moves MIN_DISTANCE_SCROLL both leave the
        // bars as they were. A press of 199 ms with MIN_DISTANCE_SCROLL - 1 hides them, so a tap
        // must be under 200 ms and under that distance. The 50 ms still tap at the end shows them
        // again.
        touch(scroll, 200, 0);
        touch(scroll, 100, config.MIN_DISTANCE_SCROLL);
        assertEquals(View.VISIBLE, bar.getVisibility());
        touch(scroll, 199, config.MIN_DISTANCE_SCROLL - 1);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // The ad area hides together with the top bar.
        assertEquals(View.INVISIBLE, ad.getVisibility());
        touch(scroll, 50, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * Opens the save dialog from the content fragment and returns the decor view of its window,
     * where its buttons live, since a dialog's views sit in their own window and not in the
     * activity's view tree.
     */
    private static View saveDialog(BaseSlidingActivity main) {
        App.click(App.content(main), R.id.right_fragment_bnt_save);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void checkPageStoresTheReadingPointAndCloseStoresNothing() throws Exception {
        BaseSlidingActivity main = App.startReading();
        open(main, 1);
        App.click(saveDialog(main), R.id.dialog_fragment_bnt_cancel);
        // Cancel stores nothing, so SAVE_IDBOOK still reads -1, the value expected before any
        // save.
        assertEquals(-1, Pref.getFloatObject(config.SAVE_IDBOOK, main), 0);

        ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollV);
        // The scroll offset of 120 is what the check button stores as SAVE_PAGE, next to book 1,
        // chapter 1 and the untouched size 20.
        scroll.scrollTo(0, 120);
        App.click(saveDialog(main), R.id.dialog_fragment_bnt_checkPage);
        assertEquals(1, Pref.getFloatObject(config.SAVE_IDBOOK, main), 0);
        assertEquals(1, Pref.getFloatObject(config.SAVE_CHAPTER, main), 0);
        assertEquals(120, Pref.getFloatObject(config.SAVE_PAGE, main), 0);
        assertEquals(20, Pref.getFloatObject(config.SAVE_FONT, main), 0);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.saveSucceed)));
    }

    @Test
    public void turningTheDeviceKeepsTheListAndTheChapterBeingRead() throws Exception {
        App.startReading();
        // Device.rotate returns the activity to use afterwards, and main is replaced with it after
        // each turn so that later lookups search the current screen.
        BaseSlidingActivity main = (BaseSlidingActivity) Device.rotate();
        assertEquals(3, App.chapters(main).getAdapter().getCount());
        open(main, 2);
        main = (BaseSlidingActivity) Device.rotate();
        assertTrue(App.text(main.getWindow().getDecorView(), R.id.tv_content).startsWith("Sáng hôm sau"));
        App.click(saveDialog(main), R.id.dialog_fragment_bnt_checkPage);
        assertEquals(1, Pref.getFloatObject(config.SAVE_IDBOOK, main), 0);
        // The saved chapter is 2, the one opened before the second turn, so the chapter being read
        // survives the turn.
        assertEquals(2, Pref.getFloatObject(config.SAVE_CHAPTER, main), 0);
    }

    /**
     * Writes a whole reading point, with scroll offset 150 and size 25, and only then presses the
     * menu's back button, which is what opens the saved point in the tests below.
     */
    private static void savePoint(BaseSlidingActivity main, int book, int chapter) {
        Pref.SaveFloatObject(config.SAVE_IDBOOK, book, main);
        Pref.SaveFloatObject(config.SAVE_CHAPTER, chapter, main);
        Pref.SaveFloatObject(config.SAVE_PAGE, 150, main);
        Pref.SaveFloatObject(config.SAVE_FONT, 25, main);
        App.click(App.menu(main), R.id.base_fragment_backBnt);
    }

    @Test
    public void theMenuOpensTheSavedPointEvenInTheFirstChapter() throws Exception {
        BaseSlidingActivity main = App.startMain();
        Device.pass(500);
        App.click(App.menu(main), R.id.base_fragment_backBnt);
        // With nothing stored, the same button only shows the nosave toast.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.nosave)));

        // Chapter 0 still counts as a saved chapter: the menu closes and the first chapter's text
        // is shown.
        savePoint(main, 1, 0);
        assertFalse(main.getSlidingMenu().isBehindShowing());
        TextView text = (TextView) main.findViewById(R.id.tv_content);
        assertTrue(text.getText().toString().startsWith("Làng chài nằm nép mình"));
        // Size and scroll are checked only after another 500 ms, so they may be applied after the
        // text appears.
        Device.pass(500);
        assertEquals(25, text.getTextSize(), 0.01);
        assertEquals(150, main.findViewById(R.id.scrollV).getScrollY());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.gotosave)));
    }

    @Test
    public void aSavedPointInABookNotLoadedYetOpensWhenItArrivesAndCanBeLeftAtOnce() throws Exception {
        BaseSlidingActivity main = App.startMain();
        Device.pass(500);
        // For book 2, chapter 1, the test expects the chapter's text to be shown once the book
        // arrives, and the back button to lead straight to the chapter list.
        savePoint(main, 2, 1);
        assertTrue(App.text(App.content(main), R.id.tv_content).startsWith("Bữa tối, Minh ấp úng"));
        App.click(App.content(main), R.id.right_fragment_backBnt);
        Device.pass(500);
        assertTrue(App.shown(main) instanceof ListChapter);
    }
}

/*
 * Robolectric tests of how the book menu and the chapter list load, cache and refresh their data.
 * They also cover a missing network, a book the server does not know, a failed answer, an
 * unreachable server and the result of an unrelated request. Cached JSON is saved to Pref before
 * the app starts, to control what appears first. The expected three rows come from the server
 * answers the tests run against.
 */
package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlevo.splashscreen.ListChapter;
import com.norlevo.utils.Lib;
import com.norlevo.utils.Pref;
import com.norlevo.utils.config;
import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.talnemex.say.slidingmenu.LeftFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * One chapter for book 1, used both as a cached chapter list under key "1" and as the message
     * of a request answer.
     */
    private static final String ONE_CHAPTER = "[{\"id\":1,\"idBook\":1,\"Name\":\"Bản cũ\",\"Content\":\"cũ\"}]";

    /**
     * second is appended inside the array after the book with Id 1, so it must start with a comma:
     * "" caches one book, and ",{...Id 9...}" caches two.
     */
    private static void cacheBooks(String second) {
        Pref.SaveStringObject(config.SAVE_LISTBOOK, "[{\"Id\":1,\"Name\":\"Một\",\"Url\":\"\",\"Info\":\"\"}"
                + second + "]", App.context());
    }

    /** An answer of the kind the worker sends for a link request. */
    private static Bundle answer(boolean status, String message) {
        Bundle answer = new Bundle();
        answer.putInt("com.foxykeep.datadroid.extras.workerType", 14);
        answer.putBoolean("status", status);
        answer.putString("message", message);
        return answer;
    }

    private static String alertMessage() {
        // Throws a NullPointerException if no alert dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void refreshReplacesTheBookListAndItsCache() throws Exception {
        cacheBooks("");
        BaseSlidingActivity main = App.startMain();
        assertEquals(1, App.books(main).getAdapter().getCount());

        // The menu fragment uses the base layout, so its right button has the same id as the
        // content's.
        App.menu(main).findViewById(R.id.base_fragment_rightBnt).performClick();
        // Checked before settling, while the request is still pending and the loading dialog is
        // up.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Device.settle();

        assertFalse(loading.isShowing());
        // The server's list of three replaces the single cached book, and the cache is rewritten
        // as well.
        assertEquals(3, App.books(main).getAdapter().getCount());
        assertTrue(Pref.getStringObject(config.SAVE_LISTBOOK, main).contains("Cậu bé thả diều"));
    }

    @Test
    public void choosingAnotherBookLoadsItsChaptersAndClosesTheMenu() throws Exception {
        BaseSlidingActivity main = App.startMain();
        Device.pass(500);
        ListAdapter bookOne = App.chapters(main).getAdapter();
        // Row 0 is the book already shown: the menu closes, no service starts and the chapter
        // adapter stays the same instance.
        App.books(main).performItemClick(null, 0, 0);
        assertFalse(main.getSlidingMenu().isBehindShowing());
        assertNull(shadowOf(App.context()).peekNextStartedService());
        assertSame(bookOne, App.chapters(main).getAdapter());

        main.slideMenuToLeft();
        App.books(main).performItemClick(null, 1, 1);
        // The old adapter is cleared at once, before the answer arrives on settle.
        assertNull(App.chapters(main).getAdapter());
        assertFalse(main.getSlidingMenu().isBehindShowing());
        Device.settle();
        assertEquals("Chương 1: Gác xép", App.text(App.chapters(main).getChildAt(0), R.id.diadiem_fragment_item_name));
        // Chapters are cached with the book's id as the key, here "2".
        assertTrue(Pref.getStringObject("2", main).contains("Lời hứa"));
    }

    @Test
    public void chapterListMarksTheChosenRowAndReloadsFromTheServer() throws Exception {
        Pref.SaveStringObject("1", ONE_CHAPTER, App.context());
        BaseSlidingActivity main = App.startMain();
        ListView chapters = App.chapters(main);
        assertEquals(1, chapters.getAdapter().getCount());
        ImageView mark = (ImageView) chapters.getChildAt(0).findViewById(R.id.diadiem_fragment_item_image);
        // Drawables are compared by constant state, since each lookup returns a new instance from
        // the same resource.
        assertSame(main.getDrawable(R.drawable.icon_check_green).getConstantState(),
                mark.getBackground().getConstantState());

        // Refreshing replaces the single cached chapter with the three from the server; row 1 then
        // shows icon_book instead of the check.
        App.click(App.content(main), R.id.base_fragment_rightBnt);
        assertEquals(3, App.chapters(main).getAdapter().getCount());
        assertTrue(Pref.getStringObject("1", main).contains("Bình minh"));
        mark = (ImageView) App.chapters(main).getChildAt(1).findViewById(R.id.diadiem_fragment_item_image);
        assertSame(main.getDrawable(R.drawable.icon_book).getConstantState(), mark.getBackground().getConstantState());
    }

    @Test
    public void withoutAConnectionNothingIsSent() throws Exception {
        ConnectivityManager connectivity =
                (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Lib.checkNetworkStatus return -1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(Lib.checkNetworkStatus(App.context()) < 0);
        BaseSlidingActivity main = App.startMain();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.turnOnConnect)));
        assertNull(App.chapters(main).getAdapter());
        assertNull(App.books(main).getAdapter());

        // Cleared so the next check sees only the toast caused by the click.
        ShadowToast.reset();
        App.content(main).findViewById(R.id.base_fragment_rightBnt).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.turnOnConnect)));
        assertNull(shadowOf(App.context()).peekNextStartedService());
    }

    @Test
    public void aBookTheServerLacksEndsInNoData() throws Exception {
        // Book 9 exists only in the cache, so choosing it ends in a no-data toast.
        cacheBooks(",{\"Id\":9,\"Name\":\"Đã gỡ\",\"Url\":\"\",\"Info\":\"\"}");
        BaseSlidingActivity main = App.startMain();
        App.clickRow(App.books(main), 1);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.nodata)));
    }

    @Test
    public void aFailedBookListLeavesTheCachedListForTheNextStart() throws Exception {
        BaseSlidingActivity main = App.startMain();
        ((LeftFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame))
                .handleRequest(1, 0, answer(false, "Máy chủ đang bảo trì"));
        // A second start still lists three books, so the failed answer did not clear the cache
        // left by the first start's load.
        assertEquals(3, App.books(App.startMain()).getAdapter().getCount());
    }

    @Test
    public void anUnreachableServerShowsTheConnectionDialog() throws Exception {
        BaseSlidingActivity main = App.startMain();
        int closedPort;
        // Port 0 lets the system pick a free port; the socket closes when the try block ends, so
        // nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Device.useProxyPort(closedPort);
        App.click(App.content(main), R.id.base_fragment_rightBnt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.turnOnConnect), alertMessage());
        // The three chapters already loaded stay in place.
        assertEquals(3, App.chapters(main).getAdapter().getCount());
    }

    @Test
    public void errorDialogOneIsOnlyForDataErrors() throws Exception {
        BaseSlidingActivity main = App.startMain();
        ListChapter list = (ListChapter) App.shown(main);
        Bundle error = new Bundle();
        error.putInt("com.foxykeep.datadroid.extras.error", 2);
        list.onErrorRequest(error);
        assertEquals(main.getString(R.string.nodata), alertMessage());
        // The same bundle is reused, with the error key overwritten from 2 to 1.
        error.putInt("com.foxykeep.datadroid.extras.error", 1);
        list.onErrorRequest(error);
        assertEquals(main.getString(R.string.turnOnConnect), alertMessage());
    }

    @Test
    public void anotherRequestsResultIsIgnored() throws Exception {
        BaseSlidingActivity main = App.startMain();
        ListChapter list = (ListChapter) App.shown(main);
        // 123 is not the tracked request id, so the one-chapter answer must not replace the three
        // rows.
        list.onRequestFinished(123, 0, answer(true, ONE_CHAPTER));
        assertEquals(3, App.chapters(main).getAdapter().getCount());
    }

    @Test
    public void optionsMenuInflates() throws Exception {
        BaseSlidingActivity main = App.startMain();
        // onCreateOptionsMenu must return true for the menu to be shown.
        assertTrue(main.onCreateOptionsMenu(new RoboMenu(main)));
    }
}

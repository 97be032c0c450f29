/*
 * Robolectric tests of the splash screen's timing and of the main screen's first state. They check
 * that the content frame shows book one's chapters and the menu frame shows the book list. They
 * also check where the book list comes from, server or cache, and when the menu opens by itself or
 * through the back button.
 */
package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlevo.splashscreen.ListChapter;
import com.norlevo.splashscreen.ScreenSplash;
import com.norlevo.utils.Pref;
import com.norlevo.utils.config;
import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.talnemex.say.slidingmenu.LeftFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void splashTurnsEdgeOnThenOpensTheMainScreen() throws Exception {
        Device.start();
        ScreenSplash splash = Device.launch(ScreenSplash.class);
        View image = splash.findViewById(R.id.main_activity_image);
        // At 950 ms the splash still shows its image and stays on top; 100 ms later, at 1050, the
        // image is GONE, the splash is finishing and the main screen is on top.
        Device.pass(950);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertSame(splash, Device.top());

        Device.pass(100);
        assertEquals(View.GONE, image.getVisibility());
        assertTrue(splash.isFinishing());
        assertTrue(Device.top() instanceof BaseSlidingActivity);
    }

    @Test
    public void mainScreenShowsBookOnesChaptersOverTheBookMenu() throws Exception {
        BaseSlidingActivity main = App.startMain();
        assertTrue(App.shown(main) instanceof ListChapter);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftFragment);
        ListView chapters = App.chapters(main);
        // getChildCount counts laid-out rows, so all three rows must fit on the screen.
        assertEquals(3, chapters.getChildCount());
        assertEquals("Chương 1: Đêm mưa", App.text(chapters.getChildAt(0), R.id.diadiem_fragment_item_name));
        assertEquals(config.CHAPTER, App.text(App.content(main), R.id.base_fragment_text_title));

        // The menu starts closed and opens on its own within the next 500.
        assertFalse(main.getSlidingMenu().isBehindShowing());
        Device.pass(500);
        assertTrue(main.getSlidingMenu().isBehindShowing());

        main.showAbove();
        // With the menu closed, the content's back button opens it again.
        App.click(App.content(main), R.id.base_fragment_backBnt);
        assertTrue(main.getSlidingMenu().isBehindShowing());
    }

    @Test
    public void bookListComesFromTheServerAndIsCached() throws Exception {
        BaseSlidingActivity main = App.startMain();
        final ListView books = App.books(main);
        assertEquals(3, books.getChildCount());
        assertEquals("Ngọn đèn bên sông", App.text(books.getChildAt(0), R.id.left_fragment_item_title));
        assertEquals("Chuyện một làng chài nhỏ và ngọn đèn không bao giờ tắt.",
                App.text(books.getChildAt(0), R.id.left_fragment_item_content));
        // The third cover image loads asynchronously, so the test waits until its drawable is set
        // instead of passing a fixed time.
        Device.until(() -> ((ImageView) books.getChildAt(2).findViewById(R.id.left_fragment_item_image))
                .getDrawable() != null);
        // A toast with the update text reports the refreshed list.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.update)));
        assertTrue(Pref.getStringObject(config.SAVE_LISTBOOK, main).contains("Cậu bé thả diều"));
    }

    @Test
    public void bookListComesFromTheCacheFirst() throws Exception {
        // A one-book cache is shown as it is at start, and the server's three-book list does not
        // replace it.
        Pref.SaveStringObject(config.SAVE_LISTBOOK,
                "[{\"Id\":1,\"Name\":\"Sách đã lưu\",\"Url\":\"http://library.example/cover/1.png\",\"Info\":\"cũ\"}]",
                App.context());
        BaseSlidingActivity main = App.startMain();
        ListView books = App.books(main);
        assertEquals(1, books.getChildCount());
        assertEquals("Sách đã lưu", App.text(books.getChildAt(0), R.id.left_fragment_item_title));
        // The chapter list still gets an adapter when the book list came from the cache.
        assertNotNull(App.chapters(main).getAdapter());
    }
}

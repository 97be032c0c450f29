/*
 * Test helper that drives the app through the stubs.Device harness and reads the main screen's
 * views. startMain launches the splash and returns the activity on top; the other helpers find the
 * menu and content frames and their lists, and they click or read views, settling the Device after
 * each action.
 */
package com.norlevo.truyentinh;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevo.splashscreen.ScreenSplash;
import com.talnemex.say.slidingmenu.BaseSlidingActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.Device;

/** Starts the app as a user does and reads its screen. */
final class App {

    /** Splash (1 s, then two 700 ms turns) until the main screen has loaded. */
    static BaseSlidingActivity startMain() throws IOException {
        Device.start();
        Device.launch(ScreenSplash.class);
        Device.pass(1800);
        // The cast fails if the splash has not yet given way to the main screen at this point.
        return (BaseSlidingActivity) Device.top();
    }

    /** The main screen after its menu has slid open once, with the menu closed again. */
    static BaseSlidingActivity startReading() throws IOException {
        BaseSlidingActivity main = startMain();
        // The extra 500 lets the menu open by itself, as MainScreenTest expects, before showAbove
        // closes it.
        Device.pass(500);
        main.showAbove();
        return main;
    }

    /** A horizontal drag across the screen, left to right. */
    static void drag(BaseSlidingActivity main) {
        View screen = main.getSlidingMenu();
        long time = SystemClock.uptimeMillis();
        // All four events share one down time, so they form a single gesture; x goes 20, 120, 250
        // over 150 ms at a fixed y of 200.
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 120, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 250, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 250, 200, 0));
        Device.settle();
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The fragment the main screen shows above the menu. */
    static Fragment shown(BaseSlidingActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static View menu(BaseSlidingActivity main) {
        return main.findViewById(R.id.menu_frame);
    }

    static View content(BaseSlidingActivity main) {
        return main.findViewById(R.id.content_frame);
    }

    static ListView books(BaseSlidingActivity main) {
        return (ListView) menu(main).findViewById(R.id.left_fragment_list);
    }

    static ListView chapters(BaseSlidingActivity main) {
        return (ListView) content(main).findViewById(R.id.diadiem_fragment_list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        Device.settle();
    }

    static void clickRow(ListView list, int position) {
        // getChildAt takes an index among laid-out rows, so position matches the row only while
        // the list shows its first row at the top.
        list.performItemClick(list.getChildAt(position), position, position);
        Device.settle();
    }
}

/*
 * Waits until the menu's book list has rows and the first row's cover image is set before printing
 * anything, so that the output and the picture show loaded data. The printed lines come from the
 * menu's book list and the content's chapter list. The whole window is then drawn into a bitmap
 * and written as a PNG.
 */
package com.norlevo.truyentinh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevo.splashscreen.ScreenSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.Device;

/**
 * The start: launches the app from its launcher activity against the content server stand-in,
 * prints what the main screen shows and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.start();
        Device.launch(ScreenSplash.class);
        // 3000 ms pass so that the activity on top afterwards is the screen reached from the
        // splash.
        Device.pass(3000);
        final Activity main = Device.top();
        final View menu = main.findViewById(R.id.menu_frame);
        final View content = main.findViewById(R.id.content_frame);
        final ListView books = (ListView) menu.findViewById(R.id.left_fragment_list);
        Device.until(() -> books.getChildCount() > 0
                && ((ImageView) books.getChildAt(0).findViewById(R.id.left_fragment_item_image)).getDrawable() != null);

        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Menu title: " + text(menu, R.id.base_fragment_text_title));
        // getChildCount counts only the rows laid out on screen, so books below the bottom edge
        // are not printed.
        for (int i = 0; i < books.getChildCount(); i++) {
            System.out.println("  Book: " + text(books.getChildAt(i), R.id.left_fragment_item_title)
                    + " (" + text(books.getChildAt(i), R.id.left_fragment_item_content) + ")");
        }
        ListView chapters = (ListView) content.findViewById(R.id.diadiem_fragment_list);
        System.out.println("Chapter list title: " + text(content, R.id.base_fragment_text_title));
        for (int i = 0; i < chapters.getChildCount(); i++) {
            System.out.println("  Chapter: " + text(chapters.getChildAt(i), R.id.diadiem_fragment_item_name));
        }

        View screen = main.getWindow().getDecorView();
        // createBitmap needs a laid-out window; a width or height of 0 makes it throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws; the stream closes even
        // if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

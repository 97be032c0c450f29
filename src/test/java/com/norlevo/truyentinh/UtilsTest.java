/*
 * Checks FileUtil's line files and settings in app storage, and the options UniversalImage gives
 * once it is set up with its config; each test uses the context from App.
 */
package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norlevo.utils.FileUtil;
import com.norlevo.utils.UniversalImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void linesAreReplacedOrAppendedAndReadBack() {
        Context context = App.context();
        // Before any write, the file does not exist and reading it gives an empty list rather than
        // null.
        assertFalse(FileUtil.FileExist("c1.txt", context));
        assertTrue(FileUtil.ReadLineByLine(context, "c1.txt").isEmpty());

        // MODE_PRIVATE starts the file over and MODE_APPEND adds to it, so the two writes give
        // three lines in order; the later MODE_PRIVATE write drops all of them.
        FileUtil.WriteLineByLine(context, new ArrayList<>(List.of("một", "hai")), "c1.txt", Context.MODE_PRIVATE);
        FileUtil.WriteLineByLine(context, new ArrayList<>(List.of("ba")), "c1.txt", Context.MODE_APPEND);
        assertTrue(FileUtil.FileExist("c1.txt", context));
        assertEquals(List.of("một", "hai", "ba"), FileUtil.ReadLineByLine(context, "c1.txt"));

        FileUtil.WriteLineByLine(context, new ArrayList<>(List.of("bốn")), "c1.txt", Context.MODE_PRIVATE);
        assertEquals(List.of("bốn"), FileUtil.ReadLineByLine(context, "c1.txt"));
    }

    @Test
    public void settingsReadBackWholeAndAMissingAssetGivesNull() {
        Context context = App.context();
        FileUtil.WriteSettings(context, "cỡ chữ 20", "settings.txt");
        assertEquals("cỡ chữ 20", FileUtil.ReadSettings(context, "settings.txt"));
        // 300 characters check that the whole text comes back, not a fixed-size first piece.
        String longer = "x".repeat(300);
        FileUtil.WriteSettings(context, longer, "settings.txt");
        assertEquals(longer, FileUtil.ReadSettings(context, "settings.txt"));
        // A missing asset gives null instead of an exception.
        assertNull(FileUtil.readFileTxtFromAssets(context, "none.txt"));
    }

    @Test
    public void imageLoaderSetUpWithConfigGivesRoundedOptions() {
        // initWithConfig is called before the instance is made, and the isInited check depends on
        // it.
        UniversalImage.initWithConfig(App.context());
        UniversalImage images = new UniversalImage();
        assertTrue(images.getImageLoader().isInited());
        assertTrue(images.getDisplayOption().isCacheInMemory() && images.getDisplayOption().isCacheOnDisc());
        DisplayImageOptions rounded = images.getDisplayOptionConfig();
        assertTrue(rounded.getDisplayer() instanceof RoundedBitmapDisplayer);
        assertEquals(R.drawable.ic_launcher, rounded.getStubImage());
        assertTrue(rounded.isResetViewBeforeLoading());
    }
}

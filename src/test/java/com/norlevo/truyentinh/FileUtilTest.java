package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norlevo.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void linesAreReplacedOrAppendedAndReadBack() {
        Context context = App.context();
        assertFalse(FileUtil.FileExist("c1.txt", context));
        assertTrue(FileUtil.ReadLineByLine(context, "c1.txt").isEmpty());

        FileUtil.WriteLineByLine(context, new ArrayList<>(List.of("một", "hai")), "c1.txt", Context.MODE_PRIVATE);
        FileUtil.WriteLineByLine(context, new ArrayList<>(List.of("ba")), "c1.txt", Context.MODE_APPEND);
        assertTrue(FileUtil.FileExist("c1.txt", context));
        assertEquals(List.of("một", "hai", "ba"), FileUtil.ReadLineByLine(context, "c1.txt"));

        FileUtil.WriteLineByLine(context, new ArrayList<>(List.of("bốn")), "c1.txt", Context.MODE_PRIVATE);
        assertEquals(List.of("bốn"), FileUtil.ReadLineByLine(context, "c1.txt"));
    }
}

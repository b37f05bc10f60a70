package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavel.platform.common.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Checks that WatchUtils unpacks the bundled face from a raw resource into files/watch/current and
 * keeps the archive beside it as current.zip. It also checks that a supplied MD5 decides whether
 * an existing zip and face are kept or replaced.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchUtilsTest {
    private static final String BUNDLED_MAIN = "-- bundled face\n";

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static String mainLua(File watchDir) {
        return FileUtils.readFileToString(new File(watchDir, "Main.lua"));
    }

    @Test
    public void readiesTheBundledFace() {
        // With a null MD5, the bundled face is copied and unpacked, including nested folders such
        // as images.
        File watchDir = WatchUtils.readyWatchResource(mContext, R.raw.watch, null);

        File filesWatch = new File(mContext.getFilesDir(), "watch");
        assertEquals(new File(filesWatch, "current"), watchDir);
        assertEquals(watchDir, WatchUtils.getCurrentWatchDir(mContext));
        assertEquals(new File(filesWatch, "current.zip"), WatchUtils.getCurrentWatchZipFile(mContext));
        assertTrue(new File(filesWatch, "current.zip").isFile());
        assertEquals(BUNDLED_MAIN, mainLua(watchDir));
        assertEquals("dial\n", FileUtils.readFileToString(new File(watchDir, "images/dial.txt")));
    }

    @Test
    public void aMatchingMd5KeepsTheFaceAndAChangedOneReplacesZipAndFace() throws IOException {
        File zip = WatchUtils.getCurrentWatchZipFile(mContext);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("Main.lua"));
        out.write("-- older face\n".getBytes("UTF-8"));
        out.close();
        File watchDir = WatchUtils.getCurrentWatchDir(mContext);
        // Seeds an older face by hand: a one-entry zip at the current zip path, unpacked to give
        // the current Main.lua.
        ZipUtils.unzip(zip, watchDir);
        String olderMd5 = Md5Utils.md5File(zip);

        // An upper-case copy of the stored zip's MD5 still counts as a match, so neither the zip
        // nor the face changes.
        WatchUtils.readyWatchResource(mContext, R.raw.watch, olderMd5.toUpperCase());
        assertEquals(olderMd5, Md5Utils.md5File(zip));
        assertEquals("-- older face\n", mainLua(watchDir));

        // A different MD5 makes the bundled zip replace the stored one, and its face overwrites
        // Main.lua.
        WatchUtils.readyWatchResource(mContext, R.raw.watch, "0123456789abcdef0123456789abcdef");
        assertTrue(!olderMd5.equals(Md5Utils.md5File(zip)));
        assertEquals(BUNDLED_MAIN, mainLua(watchDir));
    }
}

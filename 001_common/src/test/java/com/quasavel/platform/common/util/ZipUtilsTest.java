package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasavel.platform.common.test.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Tests both unzip forms in ZipUtils, taking File and String arguments, on archives built in a
 * temporary folder. The archives cover nested paths, an empty folder entry, an entry that climbs
 * out with .. and a missing archive. It also copies a raw resource to a path and unpacks the copy.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /** Writes a zip whose entries are given as name, text, name, text, ...; a name ending in / is a folder. */
    private File zip(String... namesAndTexts) throws IOException {
        File zip = mFolder.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Steps through the arguments two at a time as name and text pairs, so an odd count would
        // overrun the array.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
        }
        out.close();
        return zip;
    }

    @Test
    public void unzipsBothFormsAndCopiesARawResource() throws IOException {
        // One plain file, one empty folder entry, and one file whose parent folder has no entry of
        // its own, so unzip must create images itself.
        File zip = zip("Main.lua", "face", "empty/", "", "images/dial.txt", "dial");
        File fileForm = new File(mFolder.getRoot(), "file-form");
        File stringForm = new File(mFolder.getRoot(), "string-form");

        ZipUtils.unzip(zip, fileForm);
        // The String form is run on the same archive, and the loop below holds both outputs to
        // identical expectations.
        ZipUtils.unzip(zip.getPath(), stringForm.getPath());

        for (File dir : new File[] {fileForm, stringForm}) {
            assertEquals("face", FileUtils.readFileToString(new File(dir, "Main.lua")));
            assertEquals("dial", FileUtils.readFileToString(new File(dir, "images/dial.txt")));
            assertTrue(new File(dir, "empty").isDirectory());
        }

        File copy = new File(mFolder.getRoot(), "copy.zip");
        // The copy must report success and be a readable zip that holds the bundled Main.lua.
        assertTrue(ZipUtils.copyAssetFile(RuntimeEnvironment.getApplication(), R.raw.watch,
                copy.getPath()));
        File unpacked = new File(mFolder.getRoot(), "unpacked");
        ZipUtils.unzip(copy, unpacked);
        assertEquals("-- bundled face\n", FileUtils.readFileToString(new File(unpacked, "Main.lua")));
    }

    @Test
    public void entriesLeadingOutsideAreSkippedAndAMissingArchiveLeavesNothing() throws IOException {
        // Unpacked naively, ../evil.txt would land in out beside the targets; only ok.txt may be
        // written.
        File zip = zip("../evil.txt", "evil", "ok.txt", "ok");
        File fileForm = new File(mFolder.getRoot(), "out/file-form");
        File stringForm = new File(mFolder.getRoot(), "out/string-form");

        ZipUtils.unzip(zip, fileForm);
        ZipUtils.unzip(zip.getPath(), stringForm.getPath());

        assertTrue(new File(fileForm, "ok.txt").isFile());
        assertTrue(new File(stringForm, "ok.txt").isFile());
        // A single check covers both forms, since both targets share the parent folder out.
        assertFalse(new File(mFolder.getRoot(), "out/evil.txt").exists());

        File missing = new File(mFolder.getRoot(), "missing");
        // A missing archive must create nothing, not even the target folder, in either form, and
        // must not throw.
        ZipUtils.unzip(new File(mFolder.getRoot(), "missing.zip"), missing);
        ZipUtils.unzip(new File(mFolder.getRoot(), "missing.zip").getPath(), missing.getPath());
        assertFalse(missing.exists());
    }
}

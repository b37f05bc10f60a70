/*
 * Extracts zip archives into a destination directory and copies a raw resource into a file. Both
 * unzip overloads open the archive and compute a canonical base path for the destination. They
 * skip each entry whose canonical path falls outside that base, as checked by isInside. Other
 * entries become directories or are streamed to files through one 8 KB buffer per call.
 * copyAssetFile replaces the destination file with the resource's bytes. Failures are logged with
 * printStackTrace and reported as false rather than thrown.
 */
package com.quasavel.platform.common.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Chunk size for each read and write: 8 * 1024 = 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Extracts every entry of srcFile into dstDir, creating parent directories as needed and
     * overwriting existing files; returns true only when every entry was written.
     */
    public static boolean unzip(File srcFile, File dstDir) {
        ZipFile zipFile = null;
        boolean complete = true;
        try {
            zipFile = new ZipFile(srcFile);
            Enumeration<?> entries = zipFile.entries();
            byte buffer[] = new byte[BUFFER_SIZE];
            // A null dstDir falls back to the canonical path of new File(""), the working
            // directory. new File(null, name) on the next line then resolves the entry name alone
            // against that same directory.
            String basePath = (dstDir != null ? dstDir : new File("")).getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryFilePath = new File(dstDir, entry.getName()).getAbsolutePath();
                // Entry names come from the archive and may contain "..". With dstDir /data/out,
                // an entry named "../x" resolves to /data/x and is skipped. Skipping leaves
                // complete unchanged.
                if (!isInside(basePath, new File(entryFilePath))) {
                    continue;
                }
                if (entry.isDirectory()) {
                    // The mkdirs result is ignored. A directory that cannot be created only shows
                    // up later, when a file inside it fails to open.
                    new File(entryFilePath).mkdirs();
                    continue;
                }
                File entryFile = new File(entryFilePath);
                File parentDir = entryFile.getParentFile();
                // Parents are created here because a file entry can appear without its directory
                // entry, or before it.
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                BufferedInputStream bi = null;
                BufferedOutputStream bo = null;
                try {
                    bi = new BufferedInputStream(zipFile.getInputStream(entry));
                    // FileOutputStream truncates any existing file, so a previous extraction is
                    // overwritten.
                    bo = new BufferedOutputStream(new FileOutputStream(entryFile));
                    int count = -1;
                    while ((count = bi.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bo.write(buffer, 0, count);
                    }
                    bo.flush();
                    bi.close();
                    bo.close();
                } catch (Exception e) {
                    // A failure on one entry is logged and extraction continues with the next, but
                    // the result is false.
                    e.printStackTrace();
                    complete = false;
                } finally {
                    if (bi != null) {
                        try {
                            bi.close();
                        } catch (Exception e) {
                        }
                    }
                    if (bo != null) {
                        try {
                            bo.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            zipFile.close();
            return complete;
        } catch (Exception e) {
            // Errors opening or reading the archive are logged, and the result is false.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Same steps as the File overload, except that paths are built by string concatenation.
     */
    public static boolean unzip(String srcFile, String dstDir) {
        ZipFile zipFile = null;
        boolean complete = true;
        try {
            zipFile = new ZipFile(srcFile);
            Enumeration<?> entries = zipFile.entries();
            byte buffer[] = new byte[BUFFER_SIZE];
            // The trailing separator is removed again by getCanonicalPath; a null dstDir becomes
            // the literal text "null" here and in each entry path below.
            String basePath = new File("" + dstDir + File.separator).getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // For example, dstDir "/data/out" and entry "a/b.txt" give "/data/out/a/b.txt",
                // which passes the check below.
                String entryFilePath = "" + dstDir + File.separator + entry.getName();
                if (!isInside(basePath, new File(entryFilePath))) {
                    continue;
                }
                if (entry.isDirectory()) {
                    new File(entryFilePath).mkdirs();
                    continue;
                }
                File entryFile = new File(entryFilePath);
                File parentDir = entryFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                BufferedInputStream bi = null;
                BufferedOutputStream bo = null;
                try {
                    bi = new BufferedInputStream(zipFile.getInputStream(entry));
                    bo = new BufferedOutputStream(new FileOutputStream(entryFile));
                    int count = -1;
                    while ((count = bi.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bo.write(buffer, 0, count);
                    }
                    bo.flush();
                    bi.close();
                    bo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the File overload, the loop keeps going with the next entry, but the
                    // method will return false.
                    complete = false;
                } finally {
                    if (bi != null) {
                        try {
                            bi.close();
                        } catch (Exception e) {
                        }
                    }
                    if (bo != null) {
                        try {
                            bo.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            zipFile.close();
            return complete;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Canonicalization resolves "..", "." and symbolic links before the prefix test. Adding the
     * separator stops "/data/out2/x" from matching the base "/data/out". An IOException thrown
     * here escapes the per-entry try and reaches the archive-level catch, which ends the whole
     * extraction with false.
     */
    private static boolean isInside(String basePath, File file) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    /**
     * Opens the resource with this ID through openRawResource and writes its bytes to dstFile.
     * Returns true only when both the copy and the close succeed.
     */
    public static boolean copyAssetFile(Context context, int assetID, String dstFile) {
        File contentFile = new File(dstFile);
        // The old file is removed first, and the delete result is not checked.
        if (contentFile.exists()) {
            contentFile.delete();
        }
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length;
        try {
            // An invalid ID raises an unchecked exception that neither catch below handles. It
            // reaches the caller after the finally block runs.
            bi = new BufferedInputStream(context.getResources().openRawResource(assetID));
            bo = new BufferedOutputStream(new FileOutputStream(contentFile));
            while ((length = bi.read(buffer)) != -1) {
                bo.write(buffer, 0, length);
            }
            // Closed here so that a failure while flushing on close makes the result false.
            bo.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                }
            }
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached after any caught I/O failure. A partial dstFile may be left behind.
        return false;
    }
}

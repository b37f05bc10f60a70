/*
 * Prepares a watch's files under the app's files directory. The zip is copied from a raw resource
 * when it is missing or its MD5 differs. It is extracted when the target directory lacks Main.lua
 * or a new copy was made. The short overload fills in the default "current.zip" and "current"
 * locations.
 */
package com.quasavel.platform.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class WatchUtils {
    private static final String TAG = WatchUtils.class.getSimpleName();
	
    /**
     * 读取Watch
     * @param context
     * @param resId
     * @param md5
     * @return
     */
    public static File readyWatchResource(Context context, int resId, String md5) {
    	File watchDir = getCurrentWatchDir(context);
    	File watchZipFile = getCurrentWatchZipFile(context);
    	return readyWatchResource(context, resId, md5, watchZipFile, watchDir);
    }
    
    /**
     * 读取Watch
     * @param context
     * @param resId
     * @param md5
     * @return
     */
    public static File readyWatchResource(Context context, int resId, String md5, File watchZipFile, File watchDir) {
    	// No zip location means nothing to prepare, so null is returned.
    	if (watchZipFile == null) {
    		return null;
    	}
    	
        boolean needCopy = false;
        // 1.判断是否需要拷贝资源
        if (!watchZipFile.exists()) {
            needCopy = true;
        } else {
            // With an empty md5 an existing zip is kept without checking; the comparison ignores
            // case.
            if (!TextUtils.isEmpty(md5)) {
                String zipMd5 = Md5Utils.md5File(watchZipFile);
                if (!md5.equalsIgnoreCase(zipMd5)) {
                    needCopy = true;
                }
                
                Log.i(TAG, "md5:"+md5+";zipMd5:"+zipMd5+";needCopy:"+needCopy);
            }
        }

        // 2.判断是否需要解压watch
        boolean needUnZip = true;
        if (!watchDir.exists() || !watchDir.isDirectory()) {
            needUnZip = true;
        } else {
            // Main.lua marks a finished extraction; without it the directory is unpacked again.
            File file = new File(watchDir, "Main.lua");
            if (!file.exists()) {
            	needUnZip = true;
            } else {
            	needUnZip = false;
            }
        }

        // 3.拷贝
        if (needCopy) {
            FileUtils.forceMkdir(watchZipFile.getParent());
            ZipUtils.copyAssetFile(context, resId, watchZipFile.getAbsolutePath());
        }
        
        // 4.解压
        if ((needUnZip || needCopy) && watchDir != null) {
            FileUtils.forceMkdir(watchDir.getAbsolutePath());
            ZipUtils.unzip(watchZipFile, watchDir);
        }
        
        Log.i(TAG, "needUnZip:"+needUnZip);

        return watchDir;
    }
    
    public static File getCurrentWatchZipFile(Context context) {
    	// Creates the watch directory as a side effect; the zip and the "current" directory are
    	// siblings inside it.
    	File watchDir = new File(context.getFilesDir(), Constants.DIR_WATCH_DIR);
        if (!watchDir.exists()) {
            watchDir.mkdirs();
        }
        return new File(watchDir, "current.zip");
    }
    
    public static File getCurrentWatchDir(Context context) {
    	File watchDir = new File(context.getFilesDir(), Constants.DIR_WATCH_DIR);
        if (!watchDir.exists()) {
            watchDir.mkdirs();
        }
    	return new File(watchDir, "current");
    }
}

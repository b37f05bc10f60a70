/*
 * Process-wide singleton that caches, per plugin package name, a DexClassLoader together with the
 * PackageInfo it was built for. It also caches PluginRes bundles under a key made from theme, APK
 * path, package and version code. A loader is rebuilt only when the version code changes, and the
 * old .dex files in that package's odex directory are deleted first. It also purges the class
 * constructors that LayoutInflater caches by class name, so views are not built from a replaced
 * loader.
 */
package com.quasavel.platform.setting.pluginframework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.LayoutInflater;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

	private static PluginManager sInstance;

	private static final String TAG = PluginManager.class.getSimpleName();

	/**
	 * Double-checked creation: the lock is taken only while no instance exists yet.
	 */
	public static PluginManager getInstance() {
		if (sInstance == null) {
			synchronized (PluginManager.class) {
				if (sInstance == null) {
					sInstance = new PluginManager();
				}
			}
		}

		return sInstance;
	}

	private Map<String, ClassLoader> mClassLoaders = new HashMap<String, ClassLoader>();
	private Map<String, PackageInfo> mPackageInfos = new HashMap<String, PackageInfo>();
	private Map<String, PluginRes> mPluginReses = new HashMap<String, PluginRes>();
	private Map<String, String> mPluginResPackageName2Keys = new HashMap<String, String>();//维护pkgName最新插件的key

	public ClassLoader getClassLoader(PackageInfo packageInfo, String apkPath,
			String odexBaseDir, String libDir, ClassLoader parentClassLoader) {
		File odexDir = new File(odexBaseDir,packageInfo.packageName);
		ClassLoader cacheClassLoader = mClassLoaders.get(packageInfo.packageName);
		Log.d(TAG,"getClassLoader cacheClassLoader:"+cacheClassLoader);
		// A cached loader is reused when no PackageInfo was stored or the version codes match. For
		// example, cached 12 with requested 12 returns it. Cached 12 with requested 13 clears the
		// inflater cache and falls through to build a loader that replaces it.
		if (cacheClassLoader != null) {
			PackageInfo oldPackageInfo = mPackageInfos
					.get(packageInfo.packageName);
			//版本号相同时复用缓存的ClassLoader，版本变化时重新加载
			if(oldPackageInfo == null || oldPackageInfo.versionCode == packageInfo.versionCode){
				Log.d(TAG,"getClassLoader return cacheClassLoader:"+packageInfo.packageName);
				return cacheClassLoader;
			}else{
				Log.d(TAG,"getClassLoader clearLayoutInflaterCache:"+packageInfo.packageName+":"+oldPackageInfo.versionCode+"->"+packageInfo.versionCode);
				clearLayoutInflaterCache();
			}
		}
		
		// Each package gets its own subdirectory under odexBaseDir, created on first use. Its .dex
		// files are deleted before the new loader writes its optimized output there.
		if (!odexDir.exists())
			odexDir.mkdirs();
		// 回收处理掉odexPath下的dex文件
		clearDex(odexDir);
		Log.d(TAG,"getClassLoader new DexClassLoader apkPath:"+apkPath);

		ClassLoader classLoader = new DexClassLoader(apkPath,
				odexDir.getAbsolutePath(), libDir, parentClassLoader);

		// Both maps are written together, so the stored PackageInfo describes the loader stored
		// beside it.
		mClassLoaders.put(packageInfo.packageName, classLoader);
		mPackageInfos.put(packageInfo.packageName, packageInfo);

		return classLoader;
	}

	private void clearDex(File odexDir) {
		if (odexDir != null) {
			File[] files = odexDir.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					Log.d(TAG,"clearDex filename:"+filename);
					if (filename.endsWith(".dex")) {

						return true;
					} else
						return false;
				}
			});

			// listFiles returns null when the directory cannot be listed, and then nothing is
			// deleted; failed deletes are ignored.
			if (files != null) {
				for (File f : files) {
					Log.d(TAG,"clearDex:"+f);

					f.delete();
				}
			}
		}
	}

	PluginRes getPluginRes(Context context, int themeres, String apkPath,
			PackageInfo packageInfo, ClassLoader classLoader, 
			boolean cachePluginContext) {
		// Without caching, each call builds a fresh PluginRes and leaves the maps untouched.
		if(!cachePluginContext){
			return new PluginRes(context, themeres, apkPath, classLoader);
		}
		String oldKey = mPluginResPackageName2Keys.get(packageInfo.packageName);
		// Example: theme 0, path /x/p.apk, package a.b and version 3 give the key
		// 0:/x/p.apk:a.b:3.
		String newKey = String.format("%s:%s:%s:%s", themeres,
				apkPath, packageInfo.packageName, packageInfo.versionCode);
		Log.d(TAG,"getPluginRes newKey:"+newKey +";oldKey:"+oldKey);
		// Only one key per package stays cached. When the theme, path or version differs from the
		// last recorded key, the old entry is evicted before the lookup.
		if(oldKey != null ){
			//非同一份插件，从缓存中移除
			if(!oldKey.equals(newKey)){
				mPluginReses.remove(oldKey);
			}
		}
		PluginRes cachePluginRes = mPluginReses.get(newKey);
		if (cachePluginRes == null) {
			Log.d(TAG,"getPluginContext new PluginContext:"+packageInfo.packageName);

			cachePluginRes = new PluginRes(context, themeres, apkPath,
					classLoader);
			mPluginReses.put(newKey, cachePluginRes);
			// Records this as the package's current key, which the next differing request uses for
			// eviction.
			mPluginResPackageName2Keys.put(packageInfo.packageName, newKey);

		} else {
			Log.d(TAG,"getPluginContext return cache PluginContext:"+packageInfo.packageName);

		}

		return cachePluginRes;

 	}

	

	/**
	 * Empties every in-memory cache; odex files on disk are left in place.
	 */
	public void clearAll() {
		mClassLoaders.clear();
		mPackageInfos.clear();
		mPluginReses.clear();
		mPluginResPackageName2Keys.clear();
		clearLayoutInflaterCache();
	}

	/** 
	 * 清理LayoutInflater的sConstructorMap缓存：移除插件相关的类名，若没有则清空整个缓存
	 */
	public void clearLayoutInflaterCache() {
		Log.d(TAG,"clearLayoutInflaterCache");

		try {
			// sConstructorMap is a private static field of LayoutInflater, read by reflection with
			// a null receiver. If it is missing or not a HashMap, the Throwable catch prints the
			// error and nothing is cleared.
			Field field = LayoutInflater.class
					.getDeclaredField("sConstructorMap");
			field.setAccessible(true);
			HashMap<String, Constructor<?>> map = (HashMap<String, Constructor<?>>) field
					.get(null);
			if (map != null) {
				List<String> keys = new ArrayList<String>();
				// Keys are gathered first and removed after the loop, because removing entries
				// while iterating entrySet would throw ConcurrentModificationException.
				for (Map.Entry<String, Constructor<?>> entry : map.entrySet()) {
					Log.d(TAG,"clearLayoutInflaterCache "+entry.getKey() + ":"
							+ entry.getValue());
					if(entry.getKey().startsWith("com.quasavel.platform.setting")){
						keys.add(entry.getKey());
					}
				}
				// If no cached class name carries the framework's package prefix, the whole map is
				// cleared instead. For example, a map holding only stock widget names ends up
				// empty.
				if(!keys.isEmpty()){
					for(String key: keys){
						Log.d(TAG,"clearLayoutInflaterCache remove:"+key);

						map.remove(key);
					}
				}else
				{
					map.clear();					
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}

/*
 * Builds the asset manager, resources and theme for one plugin APK. A new AssetManager is pointed
 * at the APK through the hidden addAssetPath method. It is wrapped in Resources that reuse the
 * host's display metrics and configuration. The theme uses the requested style id, or, when that
 * is 0, an id looked up by name through the plugin class loader. The caught reflection exceptions
 * are printed and leave the fields not yet assigned null.
 */
package com.quasavel.platform.setting.pluginframework;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginRes {
	/**
	 * 外部AssertManager包装类，获取外部应用中的应用资源
	 */
	private AssetManager mAssetManager;
	private Resources mResources;
	private Resources.Theme mTheme;

	private int mThemeResId;

	private String mApkPath;
	
	private static final String DEFAULT_THEME = "com.android.internal.R.style.Theme";

	private static final String TAG = PluginRes.class.getSimpleName();

	public PluginRes(Context base, int themeres, String apkPath,
			ClassLoader classLoader) {
		try {
			mApkPath = apkPath;

			long startTime = System.currentTimeMillis();
			// Each of the three setup steps is timed separately and logged.
			mAssetManager = AssetManager.class.newInstance();
			Method addAssetPathMethod = AssetManager.class.getDeclaredMethod(
					"addAssetPath", String.class);
			addAssetPathMethod.setAccessible(true);
			addAssetPathMethod.invoke(mAssetManager, apkPath);

			Log.i(TAG, "init mAssetManager cost:"
					+ (System.currentTimeMillis() - startTime));

			startTime = System.currentTimeMillis();
			// Reusing the host's metrics and configuration makes plugin resources pick density and
			// locale qualifiers the same way the host does.
			mResources = new Resources(mAssetManager, base.getResources()
					.getDisplayMetrics(), base.getResources().getConfiguration());

			Log.i(TAG, "init mResources cost:"
					+ (System.currentTimeMillis() - startTime));

			
			startTime = System.currentTimeMillis();
			mTheme = mResources.newTheme();
			mThemeResId = themeres;
			// Zero means no theme was requested, so DEFAULT_THEME is resolved by name through
			// getResId.
			if(mThemeResId==0) mThemeResId = getResId(classLoader, DEFAULT_THEME);
			Log.i(TAG, "mThemeResId:" + Integer.toHexString(mThemeResId));

		
			mTheme.applyStyle(mThemeResId, true);

			Log.i(TAG, "init mTheme cost:"
					+ (System.currentTimeMillis() - startTime));

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public String getApkPath() {
		return mApkPath;
	}

	public AssetManager getAssets() {
		return mAssetManager;
	}

	public Resources getResources() {
		return mResources;
	}

	public Resources.Theme getTheme() {
		return mTheme;
	}

	// 将"包名.R.类型.字段"形式的资源名解析为资源id，失败时返回-1
	private int getResId(ClassLoader classLoader, String resString) {
		// Example with DEFAULT_THEME: rString becomes com.android.internal.R, fieldName becomes
		// Theme and type becomes style. The class loaded is com.android.internal.R$style, and its
		// static int field Theme is read.
		int resId = -1;

		try {
			int rIndex = resString.indexOf(".R.");
			String rString = resString.substring(0, rIndex + 2);

			int fieldIndex = resString.lastIndexOf(".");
			String fieldName = resString.substring(fieldIndex + 1,
					resString.length());
			resString = resString.substring(0, fieldIndex);
			String type = resString.substring(resString.lastIndexOf(".") + 1,
					resString.length());

			String className = rString + "$" + type;

			Class<?> clazz = classLoader.loadClass(className);
			resId = clazz.getDeclaredField(fieldName).getInt(null);

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return resId;
	}

}

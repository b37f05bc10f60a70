/*
 * Wraps the host context and swaps in a plugin's class loader, its package name, and the assets,
 * resources and theme of the plugin APK. Those last three come from a PluginRes taken from
 * PluginManager's cache, so contexts with the same theme, APK path, package and version share one
 * instance.
 */
package com.quasavel.platform.setting.pluginframework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * 此用于替换宿主Context，使外部通过被代理过动态类 调用服务资源都取自动态的
 */
public class PluginContext extends ContextThemeWrapper {

	private ClassLoader mClassLoader;
	private PackageInfo mPackageInfo;
	private PluginRes mPluginRes;

	private static final String TAG = PluginContext.class.getSimpleName();

	public PluginContext(Context base, int themeres, String apkPath,
			PackageInfo packageInfo, ClassLoader classLoader) {
		super(base, themeres);
		mClassLoader = classLoader;
		mPackageInfo = packageInfo;

		// Passing true asks for the cached instance, keyed by theme, path, package and version
		// code.
		mPluginRes = PluginManager.getInstance().getPluginRes(base, themeres,
				apkPath, packageInfo, classLoader, true);
	}

	@Override
	public AssetManager getAssets() {
		return mPluginRes.getAssets();
	}

	@Override
	public Resources getResources() {
		return mPluginRes.getResources();
	}

	@Override
	public Resources.Theme getTheme() {
		return mPluginRes.getTheme();
	}

	public String getPackageName() {
		return mPackageInfo.packageName;
	}

	@Override
	public ClassLoader getClassLoader() {
		return mClassLoader;
	}

	public String getApkPath() {
		return mPluginRes.getApkPath();
	}
}

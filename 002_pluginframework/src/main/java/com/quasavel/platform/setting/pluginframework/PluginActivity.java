/*
 * Lets an activity class run either as an ordinary FragmentActivity or as a plugin driven by a
 * host activity, switched by mIsPlugin, which only init() sets. In plugin mode the lifecycle
 * overrides skip their super calls, and window, view lookup, content view, system services,
 * support managers and navigation go to the host activity. Assets, resources, theme and the layout
 * inflater come from a PluginContext built over the plugin APK. Until init() runs, every override
 * behaves like a plain FragmentActivity. Destroying a plugin also purges the LayoutInflater
 * constructor cache through PluginManager.
 */
package com.quasavel.platform.setting.pluginframework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class PluginActivity extends FragmentActivity {
	/**
	 * False until init() runs; each override below checks it to choose between the host-backed
	 * path and the ordinary FragmentActivity path.
	 */
	protected boolean mIsPlugin;
	protected Activity mHostActivity;
	protected LayoutInflater mLayoutInflater;

	protected PluginContext mPluginContext;

	private static final String TAG = PluginActivity.class.getSimpleName();

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// In plugin mode super.onCreate is skipped, so this object's own FragmentActivity state is
		// never set up; the same guard repeats in each lifecycle method below.
		if (!mIsPlugin)
			super.onCreate(savedInstanceState);
	}

	/**
	 * 处理Plugin生命周期
	 */
	@Override
	public void onRestart() {
		if (!mIsPlugin)
			super.onRestart();
	}

	@Override
	public void onStart() {
		if (!mIsPlugin)
			super.onStart();
	}

	@Override
	public void onResume() {
		if (!mIsPlugin)
			super.onResume();
	}

	@Override
	public void onPause() {
		if (!mIsPlugin)
			super.onPause();
	}

	@Override
	public void onStop() {
		if (!mIsPlugin)
			super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (!mIsPlugin)
			super.onDestroy();
		else {
			// Drops cached view constructors so that later inflation does not reuse classes
			// resolved through this plugin's class loader.
			PluginManager.getInstance().clearLayoutInflaterCache();
		}
	}

	@Override
	public View findViewById(int id) {
		if (mIsPlugin)
			return mHostActivity.findViewById(id);
		else
			return super.findViewById(id);
	}

	@Override
	public void setContentView(int layoutResId) {
		if (mIsPlugin) {
			// Inflating with the plugin inflater makes layout ids resolve against the plugin
			// resources. The view then becomes the host's content, which findViewById can reach
			// because it also looks in the host.
			mHostActivity.setContentView(getLayoutInflater().inflate(
					layoutResId, null, false));
		} else {
			super.setContentView(layoutResId);
		}
	}

	/**
	 * 处理嵌套插件跳转
	 */
	@Override
	public void startActivity(Intent intent) {
		if (mIsPlugin) {
			ComponentName cn = intent.getComponent();
			if (cn != null) {
				String cnPkgName = cn.getPackageName();
				String cnClsName = cn.getClassName();
				String pkgName = mPluginContext.getPackageName();
				Log.i(TAG, "cnPkgName:" + cnPkgName + ";cnClsName:"
						+ cnClsName + ";pkgName:" + pkgName);
				// Only components in this plugin's own package get the APK path and class-name
				// extras. For example, a target in the same package gets both extras, while a host
				// or system component is sent unchanged. In plugin mode the intent is always sent
				// through the host activity.
				if (pkgName.equals(cnPkgName)) {
					// 嵌套插件跳转
					intent.putExtra(
							PluginConstants.EXTRA_PLUGIN_APK_PATH,
							mPluginContext.getApkPath());
					intent.putExtra(
							PluginConstants.EXTRA_PLUGIN_ACTIIVTY_CLASS_NAME,
							cnClsName);
				}
			}
			mHostActivity.startActivity(intent);
		} else {
			super.startActivity(intent);
		}
	}

	/**
	 * 处理support.v4嵌套问题
	 */
	@Override
	public LoaderManager getSupportLoaderManager() {
		if (mIsPlugin) {
			if (mHostActivity instanceof FragmentActivity) {
				return ((FragmentActivity) mHostActivity)
						.getSupportLoaderManager();
			} else {
				// A host that is not a FragmentActivity has no support managers, so plugin-mode
				// callers get null here and in getSupportFragmentManager.
				return null;
			}
		} else {
			return super.getSupportLoaderManager();
		}
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		if (mIsPlugin) {
			if (mHostActivity instanceof FragmentActivity) {
				return ((FragmentActivity) mHostActivity)
						.getSupportFragmentManager();
			} else {
				return null;
			}
		} else {
			return super.getSupportFragmentManager();
		}
	}

	/**
	 * 处理资源
	 */
	@Override
	public AssetManager getAssets() {
		// In plugin mode these four answer from the plugin context that init() builds.
		if (mIsPlugin)
			return mPluginContext.getAssets();
		else
			return super.getAssets();
	}

	@Override
	public Resources getResources() {
		if (mIsPlugin)
			return mPluginContext.getResources();
		else
			return super.getResources();
	}

	@Override
	public Resources.Theme getTheme() {
		if (mIsPlugin)
			return mPluginContext.getTheme();
		else
			return super.getTheme();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		if (mIsPlugin)
			return mLayoutInflater;
		else
			return super.getLayoutInflater();
	}

	@Override
	public Object getSystemService(String name) {
		if (mIsPlugin) {
			// System services come from the host, so a layout inflater fetched this way is the
			// host's and not mLayoutInflater.
			return mHostActivity.getSystemService(name);
		} else {
			return super.getSystemService(name);
		}
	}

	@Override
	public WindowManager getWindowManager() {
		if (mIsPlugin) {
			return mHostActivity.getWindowManager();
		} else {
			return super.getWindowManager();
		}
	}

	@Override
	public Window getWindow() {
		if (mIsPlugin) {
			return mHostActivity.getWindow();
		} else {
			return super.getWindow();
		}
	}

	/**
	 * 供外部使用，返回插件PluginContext
	 */
	public Context getPluginContext() {
		return mPluginContext;
	}

	public void init(Activity hostActivity, String apkPath,
			PackageInfo packageInfo, ClassLoader classLoader) {
		// Order matters: mPluginContext must exist before mLayoutInflater is built from it, and
		// both must exist before any plugin-mode override reads them.
		mIsPlugin = true;
		mHostActivity = hostActivity;

		// Theme id 0 makes PluginRes fall back to its default theme; the underlying PluginRes is
		// shared through PluginManager's cache.
		mPluginContext = new PluginContext(hostActivity, 0, apkPath,
				packageInfo, classLoader);
		mLayoutInflater = LayoutInflater.from(mPluginContext);

		// Makes the plugin context this activity's base context, so Context methods not overridden
		// here also answer from it.
		attachBaseContext(mPluginContext);
	}
}

package com.quasavel.platform.example;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quasavel.platform.setting.pluginframework.PluginActivity;
import com.quasavel.platform.setting.pluginframework.PluginConstants;
import com.quasavel.platform.setting.pluginframework.PluginManager;

/**
 * The host's part of the plugin framework: started with the APK path and the activity class name
 * (PluginConstants extras), it loads that PluginActivity from the APK and runs it in this window.
 */
public class PluginHostActivity extends FragmentActivity {
	private PluginActivity mPluginActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String apkPath = getIntent().getStringExtra(PluginConstants.EXTRA_PLUGIN_APK_PATH);
		String className = getIntent().getStringExtra(
				PluginConstants.EXTRA_PLUGIN_ACTIIVTY_CLASS_NAME);
		// Null for a missing path or for a file that cannot be read as an APK.
		PackageInfo packageInfo = apkPath == null ? null
				: getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (packageInfo == null) {
			// No readable plugin APK: nothing to show.
			finish();
			return;
		}
		ClassLoader classLoader = PluginManager.getInstance().getClassLoader(packageInfo,
				apkPath, getDir("odex", MODE_PRIVATE).getAbsolutePath(), null, getClassLoader());
		try {
			// A null or unknown class name, or a class that is not a PluginActivity, all end in
			// IllegalArgumentException.
			mPluginActivity = (PluginActivity) classLoader.loadClass(className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create plugin activity " + className, e);
		}
		// init comes first because the plugin's onCreate already sets its content view through
		// this host.
		mPluginActivity.init(this, apkPath, packageInfo, classLoader);
		mPluginActivity.onCreate(savedInstanceState);
	}

	/**
	 * A jump inside a plugin carries the APK path: it opens in a new host of this class.
	 */
	@Override
	public void startActivity(Intent intent) {
		// Only plugin jumps are rerouted; intents without the APK path start as given.
		if (intent.hasExtra(PluginConstants.EXTRA_PLUGIN_APK_PATH)) {
			intent = new Intent(intent).setClass(this, PluginHostActivity.class);
		}
		super.startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPluginActivity.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPluginActivity.onResume();
	}

	@Override
	protected void onPause() {
		// Teardown calls the plugin before the host, the reverse of the setup order.
		mPluginActivity.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mPluginActivity.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Null only after an early finish in onCreate, when onDestroy is the only later callback.
		if (mPluginActivity != null) {
			mPluginActivity.onDestroy();
		}
		super.onDestroy();
	}
}

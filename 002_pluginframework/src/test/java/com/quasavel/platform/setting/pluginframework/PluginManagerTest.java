package com.quasavel.platform.setting.pluginframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.quasavel.platform.setting.sample.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Checks PluginManager's caches of plugin class loaders and resources, keyed by package and
 * versionCode, using a sample APK under target. A new version replaces the cached entry, deletes
 * leftover files in the package's odex folder and empties LayoutInflater's static constructor
 * cache. clearAll runs before each test and empties both caches.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
	/**
	 * Resolved against the working directory, so the APK must exist at target/sample-plugin.apk
	 * relative to where tests run.
	 */
	private static final String APK = new File("target/sample-plugin.apk").getAbsolutePath();
	private static final String PACKAGE = "com.quasavel.platform.setting.sample";

	private final PluginManager mManager = PluginManager.getInstance();
	private final Context mContext = RuntimeEnvironment.getApplication();
	private String mOdexDir;

	@Before
	public void setUp() {
		// Without this, loaders and resources cached by an earlier test would make the assertSame
		// checks pass for the wrong reason.
		mManager.clearAll();
		mOdexDir = new File(mContext.getCacheDir(), "odex").getAbsolutePath();
	}

	private static PackageInfo version(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionCode = versionCode;
		return info;
	}

	private ClassLoader classLoader(int versionCode) {
		// No native library path is given, and the test's own class loader serves as the parent.
		return mManager.getClassLoader(version(versionCode), APK, mOdexDir, null,
				getClass().getClassLoader());
	}

	private Resources pluginResources(int versionCode) {
		return new PluginContext(mContext, 0, APK, version(versionCode), classLoader(versionCode))
				.getResources();
	}

	@Test
	public void classLoaderIsKeptPerVersionAndRenewedOnANewOne() throws Exception {
		ClassLoader first = classLoader(3);
		assertSame(first, classLoader(3));

		// Creating this file only succeeds because the package's odex folder already exists once
		// the version 3 loader is made.
		File staleDex = new File(new File(mOdexDir, PACKAGE), "stale.dex");
		assertTrue(staleDex.createNewFile());
		// Reads LayoutInflater's private static cache of view constructors by reflection;
		// inflating a layout fills it, and a version change must empty it.
		Field field = LayoutInflater.class.getDeclaredField("sConstructorMap");
		field.setAccessible(true);
		Map<?, ?> constructors = (Map<?, ?>) field.get(null);
		LayoutInflater.from(mContext).inflate(R.layout.sample_main, null);
		assertFalse(constructors.isEmpty());

		// Version 4 must get a new loader, and that same change clears the stale file and the
		// constructor cache.
		assertNotSame(first, classLoader(4));
		assertFalse(staleDex.exists());
		assertTrue(constructors.isEmpty());
	}

	@Test
	public void pluginResIsKeptPerVersionAndTheOlderOneDropped() {
		Resources first = pluginResources(3);
		assertEquals("Sample plugin", first.getString(R.string.sample_title));
		assertSame(first, pluginResources(3));

		assertNotSame(first, pluginResources(4));
		// Version 3 was dropped when version 4 came in, so asking for it again builds a new
		// Resources.
		assertNotSame(first, pluginResources(3));
	}

	@Test
	public void clearAllEmptiesBothCaches() {
		ClassLoader classLoader = classLoader(3);
		Resources resources = pluginResources(3);

		mManager.clearAll();

		// After clearAll, the same version yields fresh objects from both caches.
		assertNotSame(classLoader, classLoader(3));
		assertNotSame(resources, pluginResources(3));
	}
}

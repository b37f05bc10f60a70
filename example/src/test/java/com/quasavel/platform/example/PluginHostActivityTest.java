/*
 * Robolectric tests that load the sample plugin APK, whose path comes from the sample.plugin.apk
 * system property, into PluginHostActivity. Each test calls PluginManager.clearAll first, then
 * starts a host with that path and the SamplePluginActivity class name. The host keeps its plugin
 * activity private, so tests reach it through SamplePluginActivity.sLastCreated. The checks cover
 * resources kept apart between host and plugin, a shared window and fragment manager, jumps inside
 * the plugin versus to other packages, fragment inflation, and a host started with no APK path.
 */
package com.quasavel.platform.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quasavel.platform.setting.pluginframework.PluginConstants;
import com.quasavel.platform.setting.pluginframework.PluginFragment;
import com.quasavel.platform.setting.pluginframework.PluginManager;
import com.quasavel.platform.setting.sample.R;
import com.quasavel.platform.setting.sample.SamplePluginActivity;
import com.quasavel.platform.setting.sample.SampleSecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PluginHostActivityTest {
	/**
	 * If the property is unset this is null, and the host finishes in onCreate, as the last test
	 * shows.
	 */
	private static final String APK = System.getProperty("sample.plugin.apk");

	@Before
	public void setUp() {
		PluginManager.getInstance().clearAll();
	}

	private static PluginHostActivity startHost(String apkPath) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginHostActivity.class)
				.putExtra(PluginConstants.EXTRA_PLUGIN_APK_PATH, apkPath)
				.putExtra(PluginConstants.EXTRA_PLUGIN_ACTIIVTY_CLASS_NAME,
						SamplePluginActivity.class.getName());
		// setup() drives create, start and resume, so by the time this returns the plugin's
		// onCreate has run and its layout sits in the host window.
		return Robolectric.buildActivity(PluginHostActivity.class, intent).setup().get();
	}

	private static String text(PluginHostActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePluginActivityInTheHostWindow() {
		PluginHostActivity host = startHost(APK);
		SamplePluginActivity plugin = SamplePluginActivity.sLastCreated;

		assertEquals("Sample plugin", text(host, R.id.title));
		assertEquals("Sample plugin", plugin.getString(R.string.sample_title));
		// The string exists only among the plugin APK's resources, so the host's own Resources
		// throw for this id.
		assertThrows(Resources.NotFoundException.class,
				() -> host.getString(R.string.sample_title));
		assertNotSame(host.getResources(), plugin.getResources());
		assertSame(plugin.getResources(), plugin.getTheme().getResources());

		// View lookup, the fragment manager and system services resolve through the host, so host
		// and plugin return the very same objects.
		assertSame(host.findViewById(R.id.title), plugin.findViewById(R.id.title));
		assertSame(host.getSupportFragmentManager(), plugin.getSupportFragmentManager());
		assertSame(host.getSystemService(Context.WINDOW_SERVICE),
				plugin.getSystemService(Context.WINDOW_SERVICE));
	}

	@Test
	public void jumpInsideThePluginOpensANewHostAndOtherPackagesPassThrough() {
		PluginHostActivity host = startHost(APK);
		SamplePluginActivity plugin = SamplePluginActivity.sLastCreated;

		// The target is the plugin's own package. The intent reaches the host carrying the APK
		// path extra, so host.startActivity retargets it to PluginHostActivity.
		plugin.startActivity(new Intent().setComponent(new ComponentName(plugin.getPackageName(),
				SampleSecondActivity.class.getName())));
		Intent jump = shadowOf(host).getNextStartedActivity();
		assertEquals(PluginHostActivity.class.getName(), jump.getComponent().getClassName());
		assertEquals(APK, jump.getStringExtra(PluginConstants.EXTRA_PLUGIN_APK_PATH));
		// A second host built from the retargeted intent loads SampleSecondActivity and shows its
		// layout.
		PluginHostActivity second = Robolectric.buildActivity(PluginHostActivity.class, jump)
				.setup().get();
		assertEquals("Second plugin page", text(second, R.id.second_title));

		// An activity in another package gets no APK path extra, so the host starts the intent
		// unchanged.
		Intent other = new Intent().setComponent(new ComponentName("com.example.other",
				"com.example.other.MainActivity"));
		plugin.startActivity(other);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals("com.example.other.MainActivity", started.getComponent().getClassName());
		assertFalse(started.hasExtra(PluginConstants.EXTRA_PLUGIN_APK_PATH));
	}

	@Test
	public void pluginFragmentInflatesThePluginLayout() {
		PluginHostActivity host = startHost(APK);

		// SamplePluginActivity added its SampleFragment to this container through the fragment
		// manager it shares with the host.
		Fragment fragment = host.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		assertEquals("Plugin fragment", text(host, R.id.fragment_text));
		assertEquals("Plugin fragment", ((PluginFragment) fragment).getPluginResources()
				.getString(R.string.fragment_text));
	}

	@Test
	public void missingApkPathFinishesTheHost() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginHostActivity.class);
		// Only create() runs, because with no APK path the host calls finish() and returns before
		// loading any plugin.
		ActivityController<PluginHostActivity> controller = Robolectric
				.buildActivity(PluginHostActivity.class, intent).create();

		assertTrue(controller.get().isFinishing());
		// onDestroy skips the plugin call here, since no plugin activity was ever created.
		controller.destroy();
	}
}

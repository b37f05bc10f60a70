package com.quasavel.platform.setting.pluginframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quasavel.platform.setting.sample.R;
import com.quasavel.platform.setting.sample.SamplePluginActivity;
import com.quasavel.platform.setting.sample.SampleSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the sample plugin activity through a Robolectric lifecycle with no host. It checks the
 * title and fragment text, how a startActivity within the package goes out, and that the fragment
 * is restored after recreation.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

	@Test
	public void runsAsAnOrdinaryActivity() {
		ActivityController<SamplePluginActivity> controller = Robolectric
				.buildActivity(SamplePluginActivity.class).setup();
		SamplePluginActivity activity = controller.get();

		assertEquals("Sample plugin",
				((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("Plugin fragment",
				((TextView) activity.findViewById(R.id.fragment_text)).getText().toString());

		// Not hosted: a jump inside the package goes out as it is, without the plugin extras.
		activity.startActivity(new Intent(activity, SampleSecondActivity.class));
		// Robolectric records started intents rather than launching them, so the intent can be
		// read exactly as it left.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SampleSecondActivity.class.getName(), started.getComponent().getClassName());
		// The plugin APK path extra is absent, showing no host data was added.
		assertFalse(started.hasExtra(PluginConstants.EXTRA_PLUGIN_APK_PATH));

		// Recreated, as after a rotation: the fragment comes back from the saved state.
		activity = controller.recreate().get();
		assertEquals("Plugin fragment",
				((TextView) activity.findViewById(R.id.fragment_text)).getText().toString());
	}
}

package com.quasavel.platform.setting.sample;

import android.os.Bundle;

import com.quasavel.platform.setting.pluginframework.PluginActivity;

/**
 * The sample plugin's main activity: its layout, with a PluginFragment in it.
 */
public class SamplePluginActivity extends PluginActivity {
	/** The instance created last, for the tests. */
	public static SamplePluginActivity sLastCreated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sLastCreated = this;
		setContentView(R.layout.sample_main);
		// Only on a fresh start: after a restore the FragmentManager re-adds the fragment, so
		// adding again would give two.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new SampleFragment(this)).commit();
	}
}

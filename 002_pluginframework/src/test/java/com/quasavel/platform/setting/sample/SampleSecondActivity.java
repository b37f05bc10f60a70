package com.quasavel.platform.setting.sample;

import android.os.Bundle;

import com.quasavel.platform.setting.pluginframework.PluginActivity;

/**
 * The sample plugin's second activity, the target of a jump inside the plugin.
 */
public class SampleSecondActivity extends PluginActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The jump test reads second_title from this layout.
		setContentView(R.layout.sample_second);
	}
}

/*
 * The sample plugin's fragment, added by SamplePluginActivity with itself as the owning plugin
 * activity, inflates the plugin's sample_fragment layout.
 */
package com.quasavel.platform.setting.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasavel.platform.setting.pluginframework.PluginActivity;
import com.quasavel.platform.setting.pluginframework.PluginFragment;

public class SampleFragment extends PluginFragment {

	/**
	 * The no-argument form lets Android recreate the fragment on its own, without a plugin
	 * activity.
	 */
	public SampleFragment() {
	}

	public SampleFragment(PluginActivity pluginActivity) {
		super(pluginActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sample_fragment, container, false);
	}
}

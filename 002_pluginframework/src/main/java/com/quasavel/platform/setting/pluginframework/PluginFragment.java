package com.quasavel.platform.setting.pluginframework;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

public abstract class PluginFragment extends Fragment {
	protected PluginActivity mPluginActivity;

	/**
	 * Fragments must be built with their plugin activity so inflation and resources go through the
	 * plugin context instead of the host's.
	 */
	public PluginFragment(PluginActivity pluginActivity) {
		mPluginActivity = pluginActivity;
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return mPluginActivity.getLayoutInflater();
	}

	public Resources getPluginResources()
	{
		return mPluginActivity.getResources();
	}
}

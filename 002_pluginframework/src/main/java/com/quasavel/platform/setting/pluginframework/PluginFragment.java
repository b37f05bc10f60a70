package com.quasavel.platform.setting.pluginframework;

import android.app.Activity;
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

	/**
	 * Used when the fragment is restored from saved state; the plugin activity is then the
	 * activity it attaches to.
	 */
	public PluginFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mPluginActivity == null && activity instanceof PluginActivity)
			mPluginActivity = (PluginActivity) activity;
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

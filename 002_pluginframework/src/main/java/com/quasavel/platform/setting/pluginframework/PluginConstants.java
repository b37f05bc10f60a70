/*
 * Intent extra keys for a plugin APK path, a Lua path and a plugin activity class name;
 * PluginActivity.startActivity fills in the APK path and the class name.
 */
package com.quasavel.platform.setting.pluginframework;

public class PluginConstants {
	public static final String EXTRA_PLUGIN_APK_PATH = "com.quasavel.platform.setting.pluginframework.intent.extra."
			+ "EXTRA_PLUGIN_APK_PATH";
	public static final String EXTRA_PLUGIN_LUA_PATH = "com.quasavel.platform.setting.pluginframework.intent.extra."
			+ "EXTRA_PLUGIN_LUA_PATH";
	public static final String EXTRA_PLUGIN_ACTIIVTY_CLASS_NAME = "com.quasavel.platform.setting.pluginframework.intent.extra."
			+ "EXTRA_PLUGIN_ACTIIVTY_CLASS_NAME";
}

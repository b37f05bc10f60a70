/*
 * Maps a watch's brand and model to a display name and to screen facts. identifyWatchName matches
 * lowercase substrings in a fixed order and returns one of the name constants or null. The Context
 * overload of isRoundShape and hasBottomChin then look facts up by that exact name. The
 * three-string isRoundShape trusts an explicit shape first and otherwise repeats the brand and
 * model matching. Unknown watches count as round and without a chin.
 */
package com.quasavel.platform.common.util;

import android.content.Context;
import android.text.TextUtils;

public class WatchShapeUtils {
	private static final String string_motorola_360 = "Motorola 360";
	private static final String string_lg_g_watch_r = "LG G Watch R";
	private static final String string_lg_g_watch = "LG G Watch";
	private static final String string_samsung_gear_live = "Samsung Gear Live";
	private static final String string_sony_smartwatch_3 = "Sony Smartwatch 3";
	private static final String string_asus_zenwatch = "Asus ZenWatch";
	private static final String string_lg_watch_urbane = "LG Watch Urbane";

	/**
	 * 这个方法只会留给自己调,其他的地方不要调用 判断watch的种类 返回就是watch的名字
	 * 示例:Motorola360,LG G Watch Urbane等
	 * 
	 * @param context
	 * @param brand
	 * @param model
	 * @return
	 */
	public static String identifyWatchName(Context context, String brand,
			String model) {

		// Null or empty input returns null before any matching.
		if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
			return null;
		}

		brand = brand.toLowerCase();
		model = model.toLowerCase();

		if (brand.contains("motorola") && model.contains("360")) {
			return string_motorola_360;
		}

		// Must stay ahead of the "g watch" test, since "g watch r" contains it and would otherwise
		// match as G Watch.
		if (brand.contains("lge") && model.contains("g watch r")) {
			return string_lg_g_watch_r;
		}

		if (brand.contains("lge") && model.contains("g watch")) {
			return string_lg_g_watch;
		}

		if (brand.contains("samsung") && model.contains("gear live")) {
			return string_samsung_gear_live;
		}

		if (brand.contains("sony") && model.contains("smartwatch 3")) {
			return string_sony_smartwatch_3;
		}

		if (brand.contains("asus") && model.contains("zenwatch")) {
			return string_asus_zenwatch;
		}

		// Reached only when the model lacks "g watch", because the earlier test takes any model
		// containing it.
		if (brand.contains("lge") && model.contains("watch urbane")) {
			return string_lg_watch_urbane;
		}
		return null;
	}

	/**
	 * 判断是否为圆形屏幕
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isRoundShape(Context context, String watchName) {

		// Matching is exact and case-sensitive, so watchName must be a value identifyWatchName
		// returned; null or unknown names end in true.
		if (string_motorola_360.equals(watchName)) {
			return true;
		}

		if (string_lg_g_watch_r.equals(watchName)) {
			return true;
		}

		if (string_lg_g_watch.equals(watchName)) {
			return false;
		}

		if ((string_samsung_gear_live.equals(watchName))) {
			return false;
		}

		if ((string_sony_smartwatch_3.equals(watchName))) {
			return false;
		}

		if ((string_asus_zenwatch.equals(watchName))) {
			return false;
		}

		if ((string_lg_watch_urbane.equals(watchName))) {
			return true;
		}
		return true;
	}
	
	/**
	 * 判断是否为圆形屏幕
	 * 
	 * @param shape
	 * @param brand
	 * @param model
	 * @return
	 */
	public static boolean isRoundShape(String shape, String brand, String model) {

		// Checked before shape, so even a known shape is ignored when brand or model is missing.
		if (TextUtils.isEmpty(shape) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
			return true; // 这是默认值
		}
		
		// An explicit round or rect shape wins; any other shape string falls through to brand and
		// model matching.
		if (Constants.SHAPE_ROUND.equals(shape)) {
			return true;
		} else if (Constants.SHAPE_RECT.equals(shape)) {
			return false;
		}

		brand = brand.toLowerCase();
		model = model.toLowerCase();

		if (brand.contains("motorola") && model.contains("360")) {
			return true;
		}

		if (brand.contains("lge") && model.contains("g watch r")) {
			return true;
		}

		// Same order as identifyWatchName: the "g watch r" test above must come first.
		if (brand.contains("lge") && model.contains("g watch")) {
			return false;
		}

		if (brand.contains("samsung") && model.contains("gear live")) {
			return false;
		}

		if (brand.contains("sony") && model.contains("smartwatch 3")) {
			return false;
		}

		if (brand.contains("asus") && model.contains("zenwatch")) {
			return false;
		}

		if (brand.contains("lge") && model.contains("watch urbane")) {
			return true;
		}
		return true;
	}

	/**
	 * 判断是否有底部屏幕
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasBottomChin(Context context, String watchName) {

		// Only the Motorola 360 name yields true; any other name, null included, gives false.
		if (string_motorola_360.equals(watchName)) {
			return true;
		}

		if (string_lg_g_watch_r.equals(watchName)) {
			return false;
		}

		if (string_lg_g_watch.equals(watchName)) {
			return false;
		}

		if (string_samsung_gear_live.equals(watchName)) {
			return false;
		}

		if (string_sony_smartwatch_3.equals(watchName)) {
			return false;
		}

		if (string_asus_zenwatch.equals(watchName)) {
			return false;
		}

		if (string_lg_watch_urbane.equals(watchName)) {
			return false;
		}
		return false;
	}

}

/*
 * Gathers the shared constants: integer codes for sync types and scenes, string keys for data
 * exchange and settings, intent action names, watch-face engine property names, time spans,
 * default values, file and directory names, and URL templates for requests. WatchFaceView reads
 * SHAPE_ROUND, SHAPE_RECT, WEATHER_PROVIDER and PROPERTY_MOON_PHASE from here. Constants in one
 * group only need to differ from the others in that same group.
 */
package com.quasavel.platform.common.util;

public class Constants {

    /**
     * The four sync types are 1 to 4, all distinct, so a receiver can switch on the value stored
     * under DATA_TYPE.
     */
    public static final int TYPE_SYNC_WATCH_ZIP = 1;
    public static final int TYPE_SYNC_WEATHER_INFO = 2;
    public static final int TYPE_SYNC_MOBILE_SETTINGS = 3;
    public static final int TYPE_SYNC_WEAR_INFO = 4;

    /**
     * These reuse the values 1 to 3 of the TYPE_SYNC_* codes. A number is only meaningful together
     * with the key it is stored under.
     */
    public static final int SCENE_SET_WATCH_FACE = 1;
    public static final int SCENE_PEER_CONNECTED = 2;
    public static final int SCENE_REFRESH_WEATHER = 3;

    // OpenWeatherMap
    public static final String WEATHER_PROVIDER = "http://api.openweathermap.org";

    /**
     * WatchFaceView sends SHAPE_ROUND or SHAPE_RECT as "hw.watch_shape_type". SHAPE_UNKNOWN is not
     * among the values that view sends.
     */
    public static final String SHAPE_UNKNOWN = "unknown";
    public static final String SHAPE_ROUND = "round";
    public static final String SHAPE_RECT = "rect";

    // data type
    public static final String DATA_TYPE = "type";
    public static final String DATA_SCENE = "scene";
    public static final String DATA_WATCH_INFO = "watch_info";
    public static final String DATA_SIMPLE_WEATHER_INFO = "simple_weather_info";

    /**
     * Slash-prefixed path names for the two directions of data transfer. The key names declared
     * after each path are plain strings without a slash.
     */
    public static final String DATA_MOBILE2WEAR_PATH = "/mobile2wear";
    public static final String DATA_ZIP = "zip";
    public static final String DATA_WEATHER_STATUS = "weather_status";
    public static final String DATA_WEATHER_TEMP = "weather_temp";
    public static final String DATA_WEATHER_TEMP_SCALE_C = "weather_temp_scale_c";
    public static final String DATA_WEATHER_TEMP_SCALE = "weather_temp_scale";
    public static final String DATA_STEP_GOAL_CHANGED = "step_goal_changed";
    public static final String DATA_STEP_GOAL = "step_goal";
    public static final String DATA_WEATHER_ICON = "weather_icon";

    public static final String DATA_WARE2MOBILE_PATH = "/wear2mobile";
    public static final String DATA_TIMESTAMP = "timestamp";
    public static final String DATA_STEP_COUNT = "step_count";
    public static final String DATA_ANDROID_ID = "android_id";
    public static final String DATA_SN = "sn";
    public static final String DATA_BRAND = "brand";
    public static final String DATA_MODEL = "model";
    public static final String DATA_VID = "vid";
    public static final String DATA_PID = "pid";

    public static final String DATA_WIDTH = "width";
    public static final String DATA_HEIGHT = "height";
    public static final String DATA_SHAPE = "shape";
    public static final String DATA_CONSTELLATION = "_onstellation";
    public static final String DATA_ANDROID_VERSION = "android_version";
    public static final String DATA_BLUETOOTH_ADDRESS = "bluetooth_address";

    // general data keys
    public static final String DATA_USING_MY_WATCH = "using_my_watch";
    public static final String DATA_LOCATION_LATITUDE = "location_latitude";
    public static final String DATA_LOCATION_LONGITUDE = "location_longitude";
    public static final String DATA_SELECT_WATCH = "select_watch";
    public static final String DATA_SELECT_WATCH_ROUND_SHAPE = "select_watch_round_shape";
    public static final String DATA_WEATHER_TEMP_SCALE_TEXT = "weather_temp_scale_text";
    public static final String DATA_WEATHER_CHECK_INTERVAL = "weather_check_interval";
    public static final String DATA_WEATHER_CHECK_INTERVAL_TEXT = "weather_check_interval_text";
    public static final String DATA_TODAY_STEP_COUNT = "today_step_count";
    public static final String DATA_LAST_REFRESH_WEATHER_ALARM_TIME = "last_refresh_weather_alarm_time";
    public static final String DATA_USAGE_TIMES = "usage_times";
    public static final String DATA_HAS_CLICKED_REWARD_BTN = "has_clicked_reward_btn";
    public static final String DATA_WATCH_BATTERY_LEVEL = "watch_battery_level";
    public static final String DATA_USING_WATCH_NAME = "using_watch_name";

    /**
     * Spans written as minutes times 60, so they count seconds. For example, T_30_MINS is 1800 and
     * T_12_HOURS is 43200.
     */
    public static final int T_30_MINS = 30 * 60;
    public static final int T_1_HOUR = 60 * 60;
    public static final int T_3_HOURS = 3 * 60 * 60;
    public static final int T_6_HOURS = 6 * 60 * 60;
    public static final int T_12_HOURS = 12 * 60 * 60;

    /**
     * The default weather check interval is 1800, half an hour in the same seconds unit.
     */
    public static final int DEFAULT_WEATHER_CHECK_INTERVAL = T_30_MINS;
    public static final int DEFAULT_STEP_GOAL = 10000;

    // package name
    public final static String PACKAGE_NAME = "com.quasavel.app.androidwear";

    /**
     * Each action name is a literal string that repeats the text of PACKAGE_NAME rather than being
     * built from it. Renaming the package means editing every one of them.
     */
    public final static String ACTION_PEER_DISCONNECTED = "com.quasavel.app.androidwear.action.PEER_DISCONNECTED";

    public final static String ACTION_WATCH_CHANGED = "com.quasavel.app.androidwear.action.WATCH_CHANGED";
    public final static String ACTION_WEATHER_INFO_CHANGED = "com.quasavel.app.androidwear.action.WEATHER_INFO_CHANGED";
    public final static String ACTION_MOBILE_SETTINGS_CHANGED = "com.quasavel.app.androidwear.action.MOBILE_SETTINGS_CHANGED";

    public final static String ACTION_APPLY_WATCH_SUCCESS = "com.quasavel.app.androidwear.action.APPLY_WATCH_RESULT";
    public final static String ACTION_APPLY_WATCH_FAILED = "com.quasavel.app.androidwear.action.APPLY_WATCH_FAILED";
    public final static String ACTION_UNZIP_WATCH_LUA_SUCCESS = "com.quasavel.app.androidwear.action.UNZIP_WATCH_LUA_SUCCESS";
    public final static String ACTION_REFRESH_WEATHER = "com.quasavel.app.androidwear.action.REFRESH_WEATHER";

    public final static String ACTION_MOBILE_OPTION_SETTINGS_CHANGED = "com.quasavel.app.androidwear.action.MOBILE_OPTION_SETTINGS_CHANGED";
    public final static String ACTION_UPDATE_WATCH = "com.quasavel.app.androidwear.action.UPDATE_WATCH";

    // watch face property
    public final static String PROPERTY_WEATHER_STATUS = "weather.status";
    public final static String PROPERTY_WEATHER_TEMPERATURE = "weather.temperature";
    public final static String PROPERTY_WEATHER_TEMPERATURE_SCALE = "weather.temperature_scale";
    public final static String PROPERTY_WEATHER_PROVIDER = "weather_provider";
    public final static String PROPERTY_WEATHER_CHECK_INTERVAL = "weather.check_interval";
    public final static String PROPERTY_STEP_TODAY_COUNT = "sensor.step.today_count";
    public final static String PROPERTY_STEP_TODAY_GOAL = "sensor.step.today_goal";
    public final static String PROPERTY_MOON_PHASE = "os.moon_phase";
    public final static String PROPERTY_WATCH_BATTERY_LEVEL = "os.watch_battery_level";
    /**
     * The degree sign is not ASCII, so the source must be compiled with the encoding it is saved
     * in, or the symbol will be garbled.
     */
    public static final String DATA_CELSIUS_SYMBOL = "°C";
    public static final String DATA_FAHRENHEIT_SYMBOL = "°F";

    /**
     * The default status is the string "0", not an int, matching the string-valued weather keys.
     */
    public static final String DEFAULT_WEATHER_STATUS = "0";

    /**
     * Watch-face package names begin with this prefix. For example, the prefix plus
     * CARRY_WATCH_FACE_NAME gives CARRY_WATCH_FACE_PACKAGE_NAME, "com.quasavel.platform.ticker".
     */
    public static final String WATCHFACE_PACKAGE_NAME_PERFIX = "com.quasavel.platform.";

    // 表盘应用文件夹
    public static final String FILE_BANNER_CONFIG = "file_banner_config";
    /**
     * These are bare names with no separators, to be joined with a parent path by the caller.
     */
    public static final String DIR_BASE_DIR = "QuasaVel";
    public static final String FILE_WATCH_ZIP = "watch.zip";
    public static final String FILE_SETTING_APK = "setting.apk";
    public static final String DIR_WATCHFACE_DIR = "WatchFace";
    public static final String DIR_WATCH_DIR = "watch";

    // 表盘状态
    public final static String KEY_WATCHFACE_PACKAGE_NAME = "key_watchface_package_name";
    public final static String KEY_WATCHFACE_STATUS = "key_watchface_status";
    public final static String KEY_WATCHFACE_SUPPORT_SETTING = "key_watchface_support_setting";
    public final static String KEY_WATCHFACE_NEWEST_VERSION = "key_watchface_newest_version";
    public final static String KEY_WATCHFACE_LOCAL_VERSION = "key_watchface_local_version";
    public final static String KEY_WATCHFACE_DOWNLOAD_PROGRESS = "key_watchface_download_progress";

    private static final boolean TEST_SERVER = false;

    public static final String API_SITE = "http://api.provider.example";

    /**
     * Each template takes, in order, a string, an integer for %d, and a string; the detail and
     * package templates take one more string at the end. Arguments must be passed to String.format
     * in that order, because a non-integer in the %d slot throws IllegalFormatConversionException.
     */
    public static final String API_BANNER_URL = API_SITE + "/api/banner?versionName=%s&versionCode=%d&format=json&lang=%s";
    public static final String API_WATCHFACE_LIST = API_SITE + "/api/list?versionName=%s&versionCode=%d&format=json&lang=%s";
    public static final String API_WATCHFACE_DETAIL = API_SITE + "/api/detail?versionName=%s&versionCode=%d&format=json&lang=%s&package=%s";
    public static final String API_PACKAGE = API_SITE + "/api/package?versionName=%s&versionCode=%d&format=json&lang=%s&package=%s";

    /**
     * The package name and the suffix are joined directly, which makes the key specific to this
     * package name.
     */
    public static final String KEY_EVENT_BUS_CLICK_REPORT = PACKAGE_NAME + "key_event_bus_click_report";
    public static final String KEY_EVENT_BUS_CLICK_ID = "click_id";
    public static final String KEY_EVENT_BUS_WATCH_NAME = "watch_name";
    public static final String KEY_EVENT_BUS_DESC = "desc";

    /**
     * Two platform identifiers as plain strings, for comparison with a platform value held
     * elsewhere.
     */
    public static final String PLATFORM_ANDROID_WEAR = "android-wear";
    public static final String PLATFORM_TICWEAR = "ticwear";

    /**
     * Default choices for marker, hands and the four function slots, stored as integers.
     */
    public static final int DEFAULT_WATCH_MARKER = 3;
    public static final int DEFAULT_WATCH_HANDS = 3;
    /**
     * A "#RRGGBB" string, the form that android.graphics.Color.parseColor accepts.
     */
    public static final String DEFAULT_WATCH_SECOND_HAND_COLOR = "#ff9c00";
    public static final int DEFAULT_WATCH_LEFT_FUNCTION = 7;
    public static final int DEFAULT_WATCH_TOP_FUNCTION = 1;
    public static final int DEFAULT_WATCH_RIGHT_FUNCTION = 6;
    public static final int DEFAULT_WATCH_BOTTOM_FUNCTION = 2;
    /**
     * Integer.MAX_VALUE is the largest int, so this default cannot be confused with any realistic
     * temperature.
     */
    public static final int DEFAULT_WEATHER_TEMP = Integer.MAX_VALUE;

    // 表盘other settings
    public final static String ACTION_WATCHFACE_MARKER_CHANGED = "com.quasavel.app.androidwear.action.WATCHFACE_MARKER_CHANGED";
    public final static String ACTION_WATCHFACE_CLOCKHANDS_CHANGED = "com.quasavel.app.androidwear.action.WATCHFACE_CLOCKHANDS_CHANGED";

    public final static String ACTION_WATCHFACE_FUNCTIONS_CHANGED = "com.quasavel.app.androidwear.action.WATCHFACE_FUNCTIONS_CHANGED";
    public final static String ACTION_WATCHFACE_FUNCTIONS_SETTING = "com.quasavel.app.androidwear.action.WATCHFACE_FUNCTIONS_SETTING";

    /**
     * Setting keys for the theme, hand colours, the four function slots, marker and hands. They
     * pair with the DEFAULT_WATCH_* values above.
     */
    public static final String DATA_WATCH_THEME = "watch_theme";
    public static final String DATA_WATCH_CLOCKHAND_COLOR = "clock_hand_color";
    public static final String DATA_WATCH_TOP_FUNCTION = "top_function";
    public static final String DATA_WATCH_BOTTOM_FUNCTION = "bottom_function";
    public static final String DATA_WATCH_LEFT_FUNCTION = "left_function";
    public static final String DATA_WATCH_RIGHT_FUNCTION = "right_function";
    public static final String DATA_WATCH_MARKER = "watch_marker";
    public static final String DATA_WATCH_HANDS = "watch_hands";
    public static final String DATA_WATCH_SECOND_HAND_COLOR = "watch_second_hand_color";
    public static final String DATA_HAS_INIT_WATCHFACE = "has_init_watchface";

    public final static String DATA_PREV_TODAY_STEP_COUNT = "rev_today_step_count";
    public final static String DATA_LAST_FINISHED_STEP_GOAL = "last_finished_step_goal";

    public static final String DATA_USING_WATCH_FACE_VERSION = "using_watch_face_version";
    public static final String DATA_WATCH_CURRENT_STYLE = "watch_current_style";

    /**
     * Describe the built-in watch face: name, display name, setting support, version 2, and a
     * 32-character hex string, the length of an MD5 digest written in hex.
     */
    public static final String CARRY_WATCH_FACE_NAME = "ticker";
    public static final String CARYY_WATCH_FACE_DISPLAY_NAME = "Ticker";
    public static final boolean CARRY_WATCH_FACE_SUPPORT_SETTING = true;
    public static final int CARRY_WATCH_FACE_VESION = 2;
    public static final String CARRY_WATCH_FACE_MD5 = "227f02fe6347f5f2270b9d5cc6f8f75f";
    public static final String CARRY_WATCH_FACE_PACKAGE_NAME = "com.quasavel.platform.ticker";

    /**
     * 15 * 1000 = 15000. The factor 1000 follows the millisecond convention, which makes this 15
     * seconds.
     */
    public final static int APPLY_WATCH_FACE_TIMEOUT = 15 * 1000;
}

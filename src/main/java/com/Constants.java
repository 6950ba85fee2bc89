package com;

/**
 * Setting keys, intent extras and text formats.
 */
public final class Constants {
    public static final String KEY_EMAIL = "email";
    /** The email a login code was asked for, until the code is confirmed. */
    public static final String KEY_LOGIN_ID = "login_email";
    public static final String USER_NAME_KEY = "user_name";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_API_URL = "api_url";
    public static final String LOGIN_REQUIRED_KEY = "login_required";
    public static final String KEY_FORCE_UPDATE = "force_update";
    public static final String KEY_APK_READY = "apk_ready";
    public static final String APK_PREFIX = "update-";
    public static final String SELECTED_SERVER_KEY = "selected_server";
    public static final String CONNECT_TIME_KEY = "connect_time";
    public static final String KEY_AUTO_CONNECT = "auto_connect";
    public static final String KEY_NIGHT_MODE = "night_mode";
    public static final String FAVORITE_KEY = "show_favorites";
    public static final String VIBRATE_KEY = "vibrate";
    public static final String POPUP_KEY = "popup";
    public static final String BYPASS_LOCAL_KEY = "bypass_local";
    public static final String KEY_SPLIT_TUNNELING = "split_tunneling";
    /** true: only the listed apps go through the tunnel; false: the listed apps bypass it. */
    public static final String SPLIT_MODE_KEY = "split_allowed_mode";

    public static final String EXTRA_APK_URL = "apk_url";
    public static final String EXTRA_APK_NAME = "apk_name";
    public static final String EXTRA_REQUEST_VPN_PERMISSION = "request_vpn_permission";

    public static final String LOGIN_REPORT_FORMAT = "Login: %s";
    public static final String CONFIRM_REPORT_FORMAT = "Confirm code: %s";
    public static final String QR_URL_FORMAT = "welralor://invite/%s";
    public static final String VERSION_FORMAT = "Version %s";
    public static final String APP_VERSION_FORMAT = "Version %s (%s)";

    /** The keep-alive service's preferences file, and its key for the last start time. */
    public static final String PREFS_NAME = "keep_alive";
    public static final String WAKE_LOCK_TAG = "WelraLor:KeepAlive";
    public static final String SDK_KEY = "welralor";
}

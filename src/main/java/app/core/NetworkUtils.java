/*
 * Static Android helpers with no shared state, each working from the Context or arguments passed
 * in. They cover reading a bundled config asset, loading country flag drawables, detecting
 * TV-class devices, logging screen and analytics events, formatting byte sizes, looking up entries
 * in a JSON document, building a device info object, showing and hiding the soft keyboard,
 * checking connectivity and opening the system VPN settings. Failures are mostly absorbed into
 * fallback results such as "", a default drawable or false.
 */
package app.core;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.VpnManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.analytics.EventTracker;
import app.analytics.TextUtil;
import app.base.BaseActivity;
import app.config.Constants;
import app.crashcore.BackgroundWorker;
import app.crashcore.CrashController;
import app.crashcore.ExceptionRecordTask;
import app.crashcore.RunnableCallable;
import app.crashreport.CrashReporter;
import app.firebase.FirebaseInstance;
import app.resources.ResourceCache;

import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welralor.App;
import com.welralor.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUtils {

    /**
     * Reads the whole config asset into a String with the platform default charset, sizing the
     * buffer from available(). On IOException the error is recorded through the crash reporter and
     * the method falls through to return "".
     */
    public static String readAssetText(Context context) {
        try (InputStream is = context.getAssets().open(Constants.CONFIG_ASSET)) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            return new String(buffer);
        } catch (IOException ex) {
            // The crash reporter comes from the default Firebase instance; if that component is
            // absent, a NullPointerException escapes this method instead of the "" result.
            FirebaseInstance firebaseInstance = FirebaseInstance.getDefault();
            firebaseInstance.checkNotDeleted();
            CrashReporter crashReporter = (CrashReporter) firebaseInstance.components.get(CrashReporter.class);
            if (crashReporter == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            CrashController controller = crashReporter.core.controller;
            Thread currentThread = Thread.currentThread();
            long currentTimeMillis = System.currentTimeMillis();
            // The record task captures the current time and thread and is submitted to the
            // controller's worker rather than run here.
            ExceptionRecordTask recordTask = new ExceptionRecordTask(controller, currentTimeMillis, ex, currentThread);
            BackgroundWorker worker = controller.worker;
            worker.submit(new RunnableCallable(recordTask));
        }
        // Reached only after an IOException, since a successful read returns inside the try.
        return "";
    }

    /**
     * Starts from the globe drawable as the fallback; a non-empty code is lowercased and wrapped
     * in the asset path, so "US" becomes prefix + "us" + suffix, and any failure opening or
     * parsing that XML keeps the globe.
     */
    public static Drawable loadCountryFlag(Context context, String flag) {
        Drawable drawable = ResourceCache.DrawableResolver.getDrawable(context.getResources(), R.drawable.flag_globe, context.getTheme());

        if (flag != null && !flag.isEmpty()) {
            String flagPath = Constants.FLAG_PATH_PREFIX + flag.toLowerCase() + Constants.FLAG_PATH_SUFFIX;

            try (XmlResourceParser xml = context.getAssets().openXmlResourceParser(flagPath)) {
                drawable = Drawable.createFromXml(context.getResources(), xml);
            } catch (Exception e) {
                return drawable;
            }
        }
        return drawable;
    }

    /**
     * Checks in order: television UI mode, the television feature, the leanback feature; the
     * live-TV feature alone counts only when the physical screen diagonal is at least 10 inches.
     */
    public static boolean isTelevision(Context cn) {
        if (((UiModeManager) cn.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        if (cn.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            return true;
        }
        if (cn.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return true;
        }
        if (cn.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_TV)) {
            WindowManager wm = (WindowManager) cn.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = cn.getResources().getDisplayMetrics();
            display.getRealMetrics(metrics);
            // Pixels divided by dpi give inches, e.g. 1920 px at 160 dpi is 12 in wide and 1080 px
            // is 6.75 in high, so sqrt(144 + 45.56) ≈ 13.77 and the device counts as a TV.
            double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2.0);
            double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2.0);
            double screenDiagonalInches = Math.sqrt(x + y);
            return screenDiagonalInches >= 10.0;
        }
        return false;
    }


    // Log a screen event through the app's event tracker
    public static void sendScreenLog(String mainScreenName) {
        EventTracker tracker = App.instance.tracker;
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing is logged for an empty name or a tracker that is not ready; the timestamp is
        // taken before this check either way.
        if (!TextUtil.isEmpty(mainScreenName) && tracker.isReady()) {
            tracker.logEvent(mainScreenName, null, null, currentTimeMillis);
        }
    }

    public static void logFirebaseEvent(Context cn, String eventName) {
        Bundle bundle = new Bundle();
        v1_2 measurement = FirebaseAnalytics.getInstance(cn).a;
        measurement.b(new m1_2(measurement, null, eventName, bundle, false));
    }

    /**
     * Method used to automatically detect and return file size in B, KB, MB, GB and TB
     *
     * @param bytes size of file in bytes
     */
    public static String formatFileSize(long bytes) {
        // Each unit is the previous one divided by 1024, and the largest unit strictly greater
        // than 1 is chosen: 1536 gives "1.50 KB", but exactly 1024 gives kiloByte 1.0 and so
        // "1024.00 B". DecimalFormat follows the default locale, so the decimal separator may
        // differ.
        double kiloByte = bytes / 1024.0;
        double megaByte = kiloByte / 1024.0;
        double gigaByte = megaByte / 1024.0;
        double teraByte = gigaByte / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.00");

        String result;
        if (teraByte > 1) {
            result = dec.format(teraByte).concat(" TB");
        } else if (gigaByte > 1) {
            result = dec.format(gigaByte).concat(" GB");
        } else if (megaByte > 1) {
            result = dec.format(megaByte).concat(" MB");
        } else if (kiloByte > 1) {
            result = dec.format(kiloByte).concat(" KB");
        } else {
            result = dec.format((double) bytes).concat(" B");
        }
        return result;
    }

    // Get the cache dir path with a trailing slash
    public static String getCacheDirPath(Context context) {
        String cacheDir = context.getCacheDir().toString();
        // Drops one trailing slash if present, then appends one, so "/data/cache" and
        // "/data/cache/" both become "/data/cache/".
        return cacheDir.substring(0, cacheDir.length() - (cacheDir.endsWith("/") ? 1 : 0)) + '/';
    }

    // Look up the value of the named entry in the given JSON text, or "" if absent
    public static String findJsonValue(String serverIp, String valueName) {
        // Takes the entries array under the root object and returns the value of the first entry
        // whose name equals valueName; malformed JSON or a missing key throws JSONException and
        // yields "", and no match also yields "".
        try {
            String pfn;
            JSONObject json = new JSONObject(serverIp);
            JSONArray array = json.getJSONObject(Constants.KEY_ROOT).getJSONArray(Constants.KEY_ENTRIES);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jname = array.getJSONObject(i);
                if (jname.getString(Constants.KEY_ENTRY_NAME).equals(valueName)) {
                    pfn = jname.getString(Constants.KEY_ENTRY_VALUE);
                    return pfn;
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    /**
     * The version code and name are fixed literals rather than values read from the package
     * manager. If a put throws, the object is still returned, holding only the keys put before it.
     */
    public static JSONObject buildInfoJson(String vpnPrivateKey, String companyName) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(Constants.KEY_PRIVATE_KEY, vpnPrivateKey);
            jo.put(Constants.KEY_VERSION_CODE, 40);
            jo.put(Constants.KEY_VERSION_NAME, "1.7.1");
            jo.put(Constants.KEY_OS_RELEASE, Build.VERSION.RELEASE);
            jo.put(Constants.KEY_SDK_INT, Build.VERSION.SDK_INT);
            jo.put(Constants.KEY_COMPANY_NAME, companyName);
        } catch (JSONException ignore) {
        }
        return jo;
    }

    public static void hideKeyboard(Context context, EditText view) {
        // Does nothing if either argument is null; the keyboard is hidden through the view's
        // window token.
        if (context != null && view != null) {
            InputMethodManager inputManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText view) {
        if (context != null && view != null) {
            // The view takes focus first so the implicit show request targets it.
            view.requestFocus();
            InputMethodManager inputManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // True when a network with a connection (internet capability on API 29+) is available
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service is treated as offline.
        if (connectivityManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            try {
                // Only the active network is checked here; with no active network the capabilities
                // lookup can yield null, the call on it throws, and the catch reports false.
                NetworkCapabilities netCaps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                return netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } catch (Exception e) {
                return false;
            }
        } else {
            NetworkInfo info;
            // Before API 29, any network reporting itself connected is enough.
            for (Network network : connectivityManager.getAllNetworks()) {
                info = connectivityManager.getNetworkInfo(network);
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void openVpnSettings(BaseActivity activity) {
        try {
            // Uses the VPN settings screen on API 24+ and wireless settings below that; the method
            // returns on the first start that does not throw.
            activity.startActivity(new Intent((Build.VERSION.SDK_INT >= 24) ? Settings.ACTION_VPN_SETTINGS : Settings.ACTION_WIRELESS_SETTINGS)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        } catch (Exception e) {
        }
        // The further fallbacks are tried only on API 30 and above; below that a failed first
        // attempt ends silently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        try {
            // The second try uses an alternative action constant, and the third builds the action
            // from VpnManager's package name plus a suffix. Every failure is swallowed, so
            // possibly no screen opens.
            activity.startActivity(new Intent(Constants.ACTION_VPN_SETTINGS_ALT)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        } catch (Exception e1) {
        }

        try {
            activity.startActivity(new Intent(VpnManager.class.getPackage().getName() + '.' + Constants.VPN_ACTION_SUFFIX)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e2) {
        }
    }
}

/*
 * Reads settings from one private SharedPreferences file. Every string getter returns an empty
 * string for a missing key, and the auto-connect flag defaults to false. getDeviceId is the only
 * method that writes: it creates and stores a random id the first time it finds none.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import config.PrefKeys;

public final class AppPreferences {
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    public final String getUserToken() {
        return prefs.getString(PrefKeys.userTokenKey, "");
    }

    public final String getServerId() {
        return prefs.getString(PrefKeys.serverIdKey, "");
    }

    public final String getConfigName() {
        return prefs.getString(PrefKeys.configNameKey, "");
    }

    public final String getAccountEmail() {
        return prefs.getString(PrefKeys.accountEmailKey, "");
    }

    public final String getDeviceId() {
        // An empty stored id counts as missing, so the first call creates a random UUID, saves it
        // with apply (an asynchronous write) and returns it; later calls read back the same id.
        String id = prefs.getString(PrefKeys.deviceIdKey, "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String newId = UUID.randomUUID().toString();
        prefs.edit().putString(PrefKeys.deviceIdKey, newId).apply();
        return newId;
    }

    public final String getWireGuardConfig(String fileName) {
        // WireGuard settings are stored one per file under the prefix "wg_", e.g. file "home" is
        // read from key "wg_home".
        return prefs.getString("wg_" + fileName, "");
    }

    public final boolean isAutoConnect() {
        return prefs.getBoolean(PrefKeys.autoConnectKey, false);
    }
}

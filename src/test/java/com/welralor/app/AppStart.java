package com.welralor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (./start [Activity] [steps]): starts an activity under Robolectric as a device would,
 * prints the texts on its screen and writes a screenshot to target/screenshot-NAME.png. Not a test:
 * surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = ShadowVpnBuilder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        final String name = System.getProperty("activity", "");
        final Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.welralor.app");
            final android.content.pm.ActivityInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        } else {
            final String cls = name.contains(".") ? name : findActivity(name);
            intent = new Intent().setClassName("com.welralor.app", cls);
        }
        // The backend and VPN server stand-ins on loopback; the app reaches the backend through its
        // API address setting, the VPN servers through their hosts in the server list.
        final backend.ApiServer backend = new backend.ApiServer(new File("stubs/backend/data"), 0);
        backend.start();
        com.tencent.mmkv.MMKV.defaultMMKV().encode(com.Constants.KEY_API_URL, backend.url());
        try {
            new vpnserver.VpnServer(com.welralor.app.services.OkoService.DEFAULT_PORT, "10.66.0").start();
        } catch (java.io.IOException inUse) {
            System.out.println("VPN server stand-in: port " + com.welralor.app.services.OkoService.DEFAULT_PORT + " in use");
        }
        // The SDK's command server stand-in on a free loopback port; the SDK reaches it through its server setting.
        final sdkserver.CommandServer sdk = new sdkserver.CommandServer(0).start();
        com.SdkSettings.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).preferences().edit()
                .putString(com.SdkPrefKeys.serverKey, sdk.address()).commit();
        System.out.println("SDK command server stand-in on " + sdk.address());
        // Settings given as "key:=value" hold before the activity starts (e.g. selected_server:=1).
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.contains(":=")) {
                com.tencent.mmkv.MMKV.defaultMMKV().encode(step.substring(0, step.indexOf(":=")), step.substring(step.indexOf(":=") + 2));
            }
        }
        // The user gave the VPN consent on this device before.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        // A device has its own id and always holds the sticky battery broadcast.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, Long.toHexString(new java.util.Random().nextLong()));
        org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING));
        if (Boolean.getBoolean("tv")) {
            // The television variant: the device reports the television UI mode.
            shadowOf((android.app.UiModeManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.UI_MODE_SERVICE))
                    .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
        }
        Activity activity = launch(intent);
        settle();
        // An activity that hands over to another one and finishes (MainActivity on a TV) is
        // followed to the one it started.
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = launch(next);
            settle();
        }
        // Steps as a user would take them: "id=text" types into a field, "id" taps a view.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty() || step.contains(":=")) {
                continue;
            }
            final String[] parts = step.split("=", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", "com.welralor.app"));
            if (parts.length == 2) {
                if (view instanceof com.google.android.material.textfield.TextInputLayout) {
                    view = ((com.google.android.material.textfield.TextInputLayout) view).getEditText();
                }
                ((TextView) view).setText(parts[1]);
            } else {
                tap(view);
            }
            settle();
        }
        print(activity.getWindow().getDecorView(), "");
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final File out = new File("target/screenshot-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /**
     * Lets background work (database, network) finish, the main looper run what it posted, and
     * the services that the app started run their commands, as a device would.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent started;
            while ((started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                final String name = started.getComponent().getClassName();
                final String key = System.identityHashCode(org.robolectric.RuntimeEnvironment.getApplication()) + name;
                org.robolectric.android.controller.ServiceController controller = services.get(key);
                if (controller == null) {
                    controller = Robolectric.buildService((Class) Class.forName(name), started).create();
                    services.put(key, controller);
                }
                controller.withIntent(started).startCommand(0, 1);
            }
        }
    }

    /** A finger's tap on the view's centre. */
    static void tap(View view) {
        final long now = android.os.SystemClock.uptimeMillis();
        final float x = view.getWidth() / 2f;
        final float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static String findActivity(String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo info : org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.welralor.app", android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + simpleName + " in the manifest");
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        final Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("activity: " + cls.getName());
        // As on a device, an activity that finishes in onCreate is not started or resumed.
        final org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

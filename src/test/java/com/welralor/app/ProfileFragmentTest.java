/*
 * Runs the whole sign-in from the profile tab against a local ApiServer serving stub data, then
 * checks what the profile shows. The test points KEY_API_URL at that server and opens the profile
 * tab. It follows the login button into EmailActivity, enters an email and the code the server
 * issued for it, and waits for that screen to finish. It then checks the name and the hidden login
 * button after a resume and again after switching tabs. Finally it decodes the QR bitmap with
 * ZXing and compares it with the app-id URL, not with the stored token.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppPrefs;
import com.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.EmailActivity;
import com.welralor.app.ui.MainActivity;

import backend.ApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Copies the ImageView's bitmap into ARGB pixels and runs ZXing's reader over a binarized
     * luminance source. If no code is found, decode throws, which fails the test.
     */
    private static String decode(ImageView view) throws Exception {
        final Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void loginFromTheProfileShowsTheNameAndAQrCodeWithoutTheToken() throws Exception {
        final ApiServer server = new ApiServer(new File("stubs/backend/data"), 0);
        server.start();
        try {
            final MMKV kv = MMKV.defaultMMKV();
            // The API base URL now points at the local server, so the requests made in the flow
            // below go to it.
            kv.encode(Constants.KEY_API_URL, server.url());
            final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity activity = controller.get();
            // AppStart.settle is called after each step that posts work and before any view is
            // read.
            AppStart.settle();
            final BottomNavigationView bar = activity.findViewById(R.id.bottomNavigation);
            bar.setSelectedItemId(R.id.profileFragment);
            AppStart.settle();
            // Drops earlier activity starts so that the next read returns the intent the login
            // button starts.
            shadowOf(activity).clearNextStartedActivities();
            AppStart.tap(activity.findViewById(R.id.btnLogin));
            AppStart.settle();

            final Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(EmailActivity.class.getName(), login.getComponent().getClassName());
            // Robolectric records started activities but does not launch them, so the login intent
            // is fed to a controller of its own.
            final EmailActivity email = Robolectric.buildActivity(EmailActivity.class, login).setup().get();
            ((TextInputLayout) email.findViewById(R.id.emailInputLayout)).getEditText().setText("ann@example.org");
            email.findViewById(R.id.nextBtn).performClick();
            email.findViewById(R.id.loginBtn).performClick();
            // The done button becoming visible marks that the code step is on screen.
            ExcludeIpsActivityTest.waitFor(() -> email.findViewById(R.id.doneBtn).getVisibility() == View.VISIBLE);
            ((TextInputLayout) email.findViewById(R.id.codeInputLayout)).getEditText().setText(server.codeFor("ann@example.org"));
            email.findViewById(R.id.doneBtn).performClick();
            ExcludeIpsActivityTest.waitFor(email::isFinishing);

            // The main activity goes through pause and resume, as when it comes back from the
            // login screen, before the title is read.
            controller.pause().resume();
            assertEquals("ann", ((TextView) activity.findViewById(R.id.loginTitle)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.btnLogin).getVisibility());

            // Leaving the tab and returning checks that the login state is shown again, not only
            // kept by the view that was on screen.
            bar.setSelectedItemId(R.id.mainFragment);
            bar.setSelectedItemId(R.id.profileFragment);
            AppStart.settle();
            assertEquals("ann", ((TextView) activity.findViewById(R.id.loginTitle)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.btnLogin).getVisibility());
            final String token = kv.decodeString(Constants.KEY_TOKEN, "");
            // A 36-character token is stored, yet the QR code below carries only the app id.
            assertEquals(36, token.length());
            assertEquals(String.format(Constants.QR_URL_FORMAT, new AppPrefs().getAppId()), decode(activity.findViewById(R.id.qrCodeView)));
        } finally {
            // In finally, so the server stops even when an assert fails.
            server.stop();
        }
    }
}

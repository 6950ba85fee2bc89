package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.AppPrefs;
import com.Constants;
import com.google.android.material.textfield.TextInputLayout;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.EmailActivity;

import backend.ApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    /**
     * Gives null when the layout has no error, so assertions compare plain strings.
     */
    private static String error(EmailActivity activity, int id) {
        final CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(EmailActivity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void logsInWithTheCodeTheBackendIssued() throws Exception {
        final ApiServer server = new ApiServer(new File("stubs/backend/data"), 0);
        server.start();
        try {
            // The API address is written before setup, so the activity sends its requests to this
            // server.
            final MMKV kv = new AppPrefs().mmkv;
            kv.encode(Constants.KEY_API_URL, server.url());
            final EmailActivity activity = Robolectric.buildActivity(EmailActivity.class).setup().get();

            // No email has been typed yet, so this first tap has to fail validation.
            activity.findViewById(R.id.nextBtn).performClick();
            assertEquals(activity.getString(R.string.incorrect_email), error(activity, R.id.emailInputLayout));

            type(activity, R.id.emailInputLayout, "ann@example.org");
            activity.findViewById(R.id.nextBtn).performClick();
            assertEquals("ann@example.org", ((TextView) activity.findViewById(R.id.emailView)).getText().toString());
            activity.findViewById(R.id.loginBtn).performClick();
            // The login request completes asynchronously; waitFor idles the main looper until the
            // code step shows.
            ExcludeIpsActivityTest.waitFor(() -> activity.findViewById(R.id.doneBtn).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.codeInputLayout).getVisibility());

            type(activity, R.id.codeInputLayout, "wrong");
            activity.findViewById(R.id.doneBtn).performClick();
            ExcludeIpsActivityTest.waitFor(() -> error(activity, R.id.codeInputLayout) != null);
            assertEquals(activity.getString(R.string.incorrect_code), error(activity, R.id.codeInputLayout));

            // The code the server holds for this address, read after the login request above.
            type(activity, R.id.codeInputLayout, server.codeFor("ann@example.org"));
            activity.findViewById(R.id.doneBtn).performClick();
            ExcludeIpsActivityTest.waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals("ann@example.org", kv.decodeString(Constants.KEY_EMAIL, ""));
            assertEquals("ann", kv.decodeString(Constants.USER_NAME_KEY, ""));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}

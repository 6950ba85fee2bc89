/*
 * Checks the onboarding screen by clicking each row and reading the intent that the activity
 * started from its shadow. The first test pairs each row with the URL string it opens. It then
 * checks the fixed site link, the earn-traffic screen, the invite share intent, the privacy link
 * span and the country text. The second test makes intents without a handling activity fail and
 * expects an error toast instead of a crash.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.welralor.app.ui.EarnTrafficActivity;
import com.welralor.app.ui.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    /**
     * Clicks the view and returns the next recorded activity start. Reading it consumes that
     * start, so each tap's intent comes out of the call made right after the tap.
     */
    private static Intent tap(OnboardingActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsStartWhatTheyName() {
        final OnboardingActivity activity = Robolectric.setupActivity(OnboardingActivity.class);
        // Each pair is a row id and the string resource holding the URL that the row opens with
        // ACTION_VIEW.
        final int[][] links = {
                {R.id.playmarketLayout, R.string.onboarding_store_url}, {R.id.apkLayout, R.string.onboarding_apk_url},
                {R.id.tvLayout, R.string.onboarding_tv_url}, {R.id.windowsLayout, R.string.onboarding_windows_url},
                {R.id.chromeLayout, R.string.onboarding_chrome_url}, {R.id.billingLayout, R.string.onboarding_billing_url},
                {R.id.advertisingLayout, R.string.onboarding_advertising_url}, {R.id.countryLayout, R.string.onboarding_country_url},
                {R.id.cabinetLayout, R.string.onboarding_cabinet_url}};
        for (int[] link : links) {
            final Intent intent = tap(activity, link[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(link[1]), intent.getDataString());
        }
        assertEquals("https://vpn-site.example/", tap(activity, R.id.floatingBtn).getDataString());
        assertEquals(EarnTrafficActivity.class.getName(), tap(activity, R.id.earnTrafficLayout).getComponent().getClassName());
        // The started intent carries the ACTION_SEND intent inside EXTRA_INTENT, so the share text
        // is read from there.
        final Intent invite = tap(activity, R.id.inviteLayout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(activity.getString(R.string.onboarding_invite_text), invite.getStringExtra(Intent.EXTRA_TEXT));

        final TextView policy = activity.findViewById(R.id.policyText);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class)[0].onClick(policy);
        assertEquals("https://vpn-site.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        // The country line is the you_country string formatted with the name shown here.
        assertEquals(activity.getString(R.string.you_country, "Иран"), ((TextView) activity.findViewById(R.id.countryText)).getText().toString());
    }

    @Test
    public void linkThatNoAppTakesShowsError() {
        final OnboardingActivity activity = Robolectric.setupActivity(OnboardingActivity.class);
        // With checkActivities(true), starting an intent that no activity resolves throws. This
        // acts like a device where no app can open the link.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.apkLayout).performClick();
        // The activity is expected to catch that failure and show open_url_error.
        assertEquals(activity.getString(R.string.open_url_error), ShadowToast.getTextOfLatestToast());
    }
}

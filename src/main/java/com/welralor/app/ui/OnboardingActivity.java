/*
 * Builds an onboarding screen. onCreate binds a click listener for each section, fills a country
 * label from a string resource with a fixed argument, sets a progress bar to a fixed level and
 * makes the policy text's links clickable. openWebsite opens a web page in an external viewer and
 * reports failure with a toast.
 */
package com.welralor.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.OnboardingActionListener;
import com.OnboardingClickListener;
import com.BaseActivity;
import com.LinkOpener;
import com.welralor.app.R;

public class OnboardingActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public LinkOpener linkOpener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        linkOpener = new LinkOpener();
        // OnboardingClickListener gets this activity and a mode number, while
        // OnboardingActionListener, used for the other rows, gets only a number and no activity
        // reference.
        findViewById(R.id.playmarketLayout).setOnClickListener(new OnboardingClickListener(this, DEFAULT_STATE));
        findViewById(R.id.apkLayout).setOnClickListener(new OnboardingClickListener(this, 2));
        findViewById(R.id.tvLayout).setOnClickListener(new OnboardingClickListener(this, 3));
        findViewById(R.id.windowsLayout).setOnClickListener(new OnboardingClickListener(this, 4));
        findViewById(R.id.chromeLayout).setOnClickListener(new OnboardingClickListener(this, 5));
        findViewById(R.id.earnTrafficLayout).setOnClickListener(new OnboardingActionListener(1));
        findViewById(R.id.billingLayout).setOnClickListener(new OnboardingClickListener(this, 6));
        findViewById(R.id.advertisingLayout).setOnClickListener(new OnboardingActionListener(2));
        final TextView countryText = findViewById(R.id.countryText);
        // The country name is a fixed literal passed to the format resource, not read from any
        // setting.
        countryText.setText(getString(R.string.you_country, new Object[]{"Иран"}));
        findViewById(R.id.countryLayout).setOnClickListener(new OnboardingActionListener(3));
        findViewById(R.id.inviteLayout).setOnClickListener(new OnboardingActionListener(4));
        findViewById(R.id.cabinetLayout).setOnClickListener(new OnboardingActionListener(DEFAULT_STATE));
        final ProgressBar trafficIndicator = findViewById(R.id.trafficIndicator);
        // With max 10000 and progress 2000, the bar always shows one fifth full.
        trafficIndicator.setMax(10000);
        trafficIndicator.setProgress(2000);
        final TextView policyText = findViewById(R.id.policyText);
        // LinkMovementMethod lets the links inside the policy text be tapped.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.floatingBtn).setOnClickListener(new OnboardingClickListener(this, 1));
    }

    public final void openWebsite() {
        final Uri uri = Uri.parse("https://vpn-site.example/");
        final Intent wIt = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws when no app handles ACTION_VIEW for the page; that case is caught
        // and shown as an error toast.
        try {
            this.startActivity(wIt);
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.open_url_error), Toast.LENGTH_LONG).show();
        }
    }
}

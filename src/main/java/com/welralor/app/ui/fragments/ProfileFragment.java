/*
 * Profile screen showing login state, a share QR code, the app version and buttons that route
 * through ProfileClickListener with distinct indices. onViewCreated binds the views, and a stored
 * email switches the header to the logged-in form both there and on each resume, so returning from
 * a login screen updates it. An accessibility card appears only when AccessibilityUtil reports the
 * service enabled.
 */
package com.welralor.app.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AccessibilityUtil;
import com.AppPrefs;
import com.BaseFragment;
import com.Constants;
import com.ProfileClickListener;
import com.QrCodeGenerator;
import com.welralor.app.R;

public class ProfileFragment extends BaseFragment {
    public AppPrefs prefs;
    public TextView loginTitle;
    public View loginDescription;
    public View loginButton;

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onViewCreated on every return to the screen. An email stored meanwhile hides
        // the login controls without recreating the view.
        if (!TextUtils.isEmpty(prefs.mmkv.decodeString(Constants.KEY_EMAIL, ""))) {
            showLoggedIn();
        }
    }

    @Override
    public final void onViewCreated(View view) {
        this.loginTitle = view.findViewById(R.id.loginTitle);
        this.loginDescription = view.findViewById(R.id.loginDescription);
        this.loginButton = view.findViewById(R.id.btnLogin);

        // The login button gets a click listener only while no email is stored. Otherwise it is
        // hidden by showLoggedIn.
        if (TextUtils.isEmpty(prefs.mmkv.decodeString(Constants.KEY_EMAIL, ""))) {
            loginButton.setOnClickListener(new ProfileClickListener(this, 0));
        } else {
            showLoggedIn();
        }

        view.findViewById(R.id.btnEarnTraffic).setOnClickListener(new ProfileClickListener(this, 1));

        // Show accessibility service option
        if (AccessibilityUtil.isAccessibilityEnabled(requireContext())) {
            view.findViewById(R.id.accessibilityCard).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnAccessibility).setOnClickListener(new ProfileClickListener(this, 2));
        }

        view.findViewById(R.id.btnShare).setOnClickListener(new ProfileClickListener(this, 3));

        ImageView qrImageView = view.findViewById(R.id.qrCodeView);
        // The QR code embeds this install's id, never the auth token, in the share URL, and the
        // image is set only when generation succeeds.
        Bitmap qrBitmap = QrCodeGenerator.generate(requireContext(),
                String.format(Constants.QR_URL_FORMAT, prefs.getAppId()));
        if (qrBitmap != null) qrImageView.setImageBitmap(qrBitmap);

        ((TextView) view.findViewById(R.id.appVersionView)).setText(String.format(Constants.VERSION_FORMAT, "1.239"));
    }

    /**
     * Safe to call repeatedly: it only hides views and resets the title to the stored user name,
     * which is shortened with an ellipsis at the end on one line.
     */
    public final void showLoggedIn() {
        loginDescription.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        loginTitle.setText(prefs.mmkv.decodeString(Constants.USER_NAME_KEY, ""));
        loginTitle.setSingleLine(true);
        loginTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs are created here, before onViewCreated and onResume read them.
        this.prefs = new AppPrefs();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }
}

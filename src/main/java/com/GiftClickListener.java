package com;

import android.content.Intent;
import android.view.View;

import com.welralor.app.ui.EarnTrafficActivity;
import com.welralor.app.ui.OnboardingActivity;
import com.welralor.app.ui.fragments.MainFragment;

/**
 * The connect screen's offers: 0 the gift (the ways to get the service), 1 earn traffic.
 */
public class GiftClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final int mode;

    public GiftClickListener(MainFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), mode == 0 ? OnboardingActivity.class : EarnTrafficActivity.class));
    }
}

package com;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welralor.app.R;
import com.welralor.app.ui.EarnTrafficActivity;

/**
 * Click on a row of the onboarding screen that needs only the view's context.
 */
public class OnboardingActionListener implements View.OnClickListener {
    public final int type;

    public OnboardingActionListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        final Context context = view.getContext();
        switch (type) {
            case 0:
                new LinkOpener().open(context, R.string.onboarding_cabinet_url);
                return;
            case 1:
                context.startActivity(new Intent(context, EarnTrafficActivity.class));
                return;
            case 2:
                new LinkOpener().open(context, R.string.onboarding_advertising_url);
                return;
            case 3:
                new LinkOpener().open(context, R.string.onboarding_country_url);
                return;
            case 4:
                final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.onboarding_invite_text));
                context.startActivity(Intent.createChooser(send, context.getString(R.string.onboarding_invite)));
                return;
            default:
        }
    }
}

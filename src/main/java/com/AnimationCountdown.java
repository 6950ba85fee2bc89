package com;

import android.os.CountDownTimer;

import com.welralor.app.tv.TvSettingsActivity;

/**
 * Waits out the TV settings' swap animation. Then the split mode flips, so the apps of each list
 * belong to the other: the lists go back to their places and are built again.
 */
public class AnimationCountdown extends CountDownTimer {
    public final TvSettingsActivity activity;

    public AnimationCountdown(TvSettingsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        activity.appSession.mmkv.encode(Constants.SPLIT_MODE_KEY, !activity.appSession.isAllowedMode());
        activity.allowedAppsRecycler.animate().cancel();
        activity.excludedAppsRecycler.animate().cancel();
        activity.allowedAppsRecycler.setTranslationX(0);
        activity.allowedAppsRecycler.setTranslationY(0);
        activity.excludedAppsRecycler.setTranslationX(0);
        activity.excludedAppsRecycler.setTranslationY(0);
        activity.reloadAdapters();
        activity.animating = false;
    }
}

/*
 * On each tick, replaces the chronometer's own text with the time elapsed since its base,
 * formatted by the given SimpleDateFormat.
 */
package com;

import android.os.SystemClock;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the connection's elapsed time as HH:mm:ss.
 */
public class ChronometerTickListener implements Chronometer.OnChronometerTickListener {
    public final SimpleDateFormat format;

    public ChronometerTickListener(SimpleDateFormat format) {
        this.format = format;
    }

    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        // The elapsed milliseconds become a Date counted from the epoch; with a UTC format,
        // 3661000 ms shows as 01:01:01.
        chronometer.setText(format.format(new Date(SystemClock.elapsedRealtime() - chronometer.getBase())));
    }
}

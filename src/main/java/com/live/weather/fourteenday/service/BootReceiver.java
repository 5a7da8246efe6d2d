package com.live.weather.fourteenday.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Alarms do not survive a reboot: this schedules the weather notification again once the device
 * has booted. AlarmReceiver.scheduleAlarm enables it.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts that reach this receiver are ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Uses the same 1001 id the main screen's alarm carries, and starts from the current
            // time.
            new AlarmReceiver().scheduleAlarm(context, 1001, Calendar.getInstance());
        }
    }
}

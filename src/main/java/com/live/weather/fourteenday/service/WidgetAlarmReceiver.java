/*
 * Asks every placed WeatherWidget to refresh: any broadcast it receives becomes an
 * APPWIDGET_UPDATE carrying all widget ids registered for that provider.
 */
package com.live.weather.fourteenday.service;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.live.weather.fourteenday.customclass.WeatherWidget;

public class WidgetAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        sendWidgetUpdate(context, new Intent(context, WeatherWidget.class));
    }

    /**
     * Overwrites the given intent's action. When no widgets are placed, ids is empty and the
     * broadcast is still sent.
     */
    public static void sendWidgetUpdate(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WeatherWidget.class.getName()));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}

/*
 * Tests the settings screen as it is reached from the main screen. It chooses a temperature unit
 * and a time format, checks the stored value, and checks what page zero shows once the result is
 * delivered back. It also toggles the notification switch and follows the about, rate, share,
 * feedback and privacy links. A choice is made by clicking an item in the latest AlertDialog's
 * list. The result is then handed back to the main activity with receiveResult and settled.
 */
package com.live.weather.fourteenday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.live.weather.fourteenday.AppTest;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;

public class SettingsTest extends AppTest {

    private static void pick(int which) {
        // performItemClick needs a row view, so one is built from the dialog's adapter for the
        // index, which is passed as both position and id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    private static int background(Activity activity, int id) {
        // Robolectric records the resource a drawable was created from, which tells the switch's
        // on and off images apart.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theChosenUnitIsSavedAndThePagesShowIt() {
        MainActivity main = launchAt(PARIS);
        main.findViewById(R.id.ivSetting).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
        // Before any choice is made, the unit reads Celsius.
        assertEquals("Celsius (\u2103)", text(settings.getWindow().getDecorView(), R.id.tvUnit));

        settings.findViewById(R.id.lout_temparature).performClick();
        // Item 1 is stored as "Imperial", and page zero then shows °F for the temperature and the
        // dew point.
        pick(1);

        assertEquals("Imperial", Utils.getUnitFromUserDefaults(app, "temparature_unit"));
        // Picking an item finishes the settings screen at once.
        assertTrue(settings.isFinishing());
        // The result goes back with no data intent; the result code alone is enough for page zero
        // to show °F after settling.
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(), null);
        Host.settle();
        View page = page(main, 0);
        assertEquals("\u00B0F", text(page, R.id.tvUnit));
        assertTrue(text(page, R.id.tvDewPoint).endsWith("\u00B0F"));
    }

    /** Picks a time format on the settings screen opened from the main screen, and returns there. */
    private static SettingActivity pickTimeFormat(MainActivity main, int which) {
        main.findViewById(R.id.ivSetting).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.lout_time_formate).performClick();
        pick(which);
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(), null);
        Host.settle();
        return settings;
    }

    /** The times that page zero's hourly rows show, all rows laid out side by side. */
    private static List<String> hourlyTimes(MainActivity main) {
        RecyclerView list = page(main, 0).findViewById(R.id.listDailyWeather);
        // A width of 4000 pixels leaves room for all 24 hourly rows side by side, so getChildCount
        // covers every hour and not only the ones that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.add(text(list.getChildAt(i), R.id.tvTime));
        }
        return times;
    }

    @Test
    public void theTimeFormatReachesTheHourlyRowsAndTheNotificationSwitchIsSaved() throws Exception {
        MainActivity main = launchAt(PARIS);
        // Item 1 is the 12-hour format, stored as 1 under time_formate.
        SettingActivity settings = pickTimeFormat(main, 1);
        assertEquals(1, Utils.getUnitFromDefaults(app, "time_formate"));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        List<String> twelveHour = hourlyTimes(main);

        // A new settings screen reads the stored choices back: the "12 hour" label and the switch
        // image showing on.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("12 hour", text(settings.getWindow().getDecorView(), R.id.tvtime));
        assertEquals(R.drawable.iv_switch_on, background(settings, R.id.ivSwitchNotifi));
        // Each tap flips the stored value: the first stores "1" and shows the off image, and the
        // second stores "" and shows on again.
        settings.findViewById(R.id.lout_Notification).performClick();
        assertEquals("1", Utils.getFromUserDefaults(app, "notification_on_off"));
        assertEquals(R.drawable.iv_switch_off, background(settings, R.id.ivSwitchNotifi));
        settings.findViewById(R.id.lout_Notification).performClick();
        assertEquals("", Utils.getFromUserDefaults(app, "notification_on_off"));
        assertEquals(R.drawable.iv_switch_on, background(settings, R.id.ivSwitchNotifi));

        pickTimeFormat(main, 0);
        List<String> twentyFourHour = hourlyTimes(main);
        assertEquals(24, twentyFourHour.size());
        assertEquals(24, twelveHour.size());
        // Each 24-hour row is parsed and reformatted as 12-hour time and must equal the row shown
        // at the same index under the 12-hour setting; for example, "13:00" must match "01:00 PM".
        SimpleDateFormat hours24 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat hours12 = new SimpleDateFormat("hh:mm a");
        for (int i = 0; i < 24; i++) {
            assertTrue(twentyFourHour.get(i).matches("\\d\\d:\\d\\d"));
            assertEquals(hours12.format(hours24.parse(twentyFourHour.get(i))), twelveHour.get(i));
        }
        // Midnight is shown as "00:00" in one format and "12:00 AM" in the other.
        assertTrue(twentyFourHour.contains("00:00") && twelveHour.contains("12:00 AM"));
    }

    @Test
    public void theLinksOpenAboutRateShareFeedbackAndThePrivacyPolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        settings.findViewById(R.id.tvAboutus).performClick();
        Intent about = shadow.getNextStartedActivity();
        AboutusActivity aboutus = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
        // The about screen shows the app name followed by "(V 1.0)".
        assertEquals(app.getString(R.string.app_name) + " (V 1.0)", text(aboutus.getWindow().getDecorView(), R.id.tvappname));

        settings.findViewById(R.id.tvRate).performClick();
        assertEquals(store, shadow.getNextStartedActivity().getDataString());

        settings.findViewById(R.id.tvShare).performClick();
        // Share starts a chooser; the send intent inside its EXTRA_INTENT carries the store link
        // as its text.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, an intent that no activity can handle finds no target, and
        // the feedback link shows the no-email-client toast.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.tvFeedback).performClick();
        assertTrue(ShadowToast.showedToast("There are no email clients installed."));
        // Checking is turned off again so the links that follow can start without a resolvable
        // activity.
        shadowOf(app).checkActivities(false);

        settings.findViewById(R.id.tvPrivacy).performClick();
        // The privacy link is started for a result; the policy screen's web view must load the
        // policy URL.
        WebViewActivityPolicy policy = Robolectric.buildActivity(WebViewActivityPolicy.class,
                shadow.getNextStartedActivityForResult().intent).setup().get();
        WebView webView = policy.findViewById(R.id.ivWebview);
        assertEquals("https://weather-policy.example/2018/05/privacy-policy-we-collects-information.html",
                shadowOf(webView).getLastLoadedUrl());
    }
}

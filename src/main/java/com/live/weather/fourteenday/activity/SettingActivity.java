/*
 * Settings screen that shows the stored temperature unit, time format and notification flag, and
 * lets the user change each one, saving the choice through Utils. Values are read in initViews
 * right after the layout is set, and the listeners attached by setListeners update both the stored
 * preference and the label. Picking a unit or a time format in its dialog saves it, sets RESULT_OK
 * and finishes the screen, so the caller can reload. The remaining rows open the about screen, the
 * store page, a share chooser, an email chooser and the privacy policy screen.
 */
package com.live.weather.fourteenday.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Utils;

public class SettingActivity extends AppCompatActivity {

    Toolbar toolbar;
    RelativeLayout temperatureLayout;
    RelativeLayout timeFormatLayout;
    RelativeLayout notificationLayout;
    TextView temperatureText;
    TextView timeText;
    TextView feedbackText;
    TextView shareText;
    TextView privacyText;
    TextView rateText;
    TextView aboutusText;
    ImageView notificationSwitch;

    /**
     * Index 0 pairs with the stored unit "Metric" and index 1 with "Imperial"; initViews and
     * showUnitDialog both rely on this order.
     */
    CharSequence[] temperatureOptions = {"Celsius (\u2103)", "Fahrenheit (\u2109)"};
    /**
     * The stored "time_formate" value is an index into this array, so it must be 0 or 1.
     */
    CharSequence[] timeFormatOptions = {"24 hour", "12 hour"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Setting");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        temperatureLayout = findViewById(R.id.lout_temparature);
        timeFormatLayout = findViewById(R.id.lout_time_formate);
        notificationLayout = findViewById(R.id.lout_Notification);

        temperatureText = findViewById(R.id.tvUnit);
        timeText = findViewById(R.id.tvtime);
        feedbackText = findViewById(R.id.tvFeedback);
        shareText = findViewById(R.id.tvShare);
        privacyText = findViewById(R.id.tvPrivacy);
        rateText = findViewById(R.id.tvRate);
        aboutusText = findViewById(R.id.tvAboutus);
        notificationSwitch = findViewById(R.id.ivSwitchNotifi);

        // Any stored unit other than "Metric" is shown as Fahrenheit.
        if (Utils.getUnitFromUserDefaults(getApplicationContext(), "temparature_unit").equals("Metric")) {
            temperatureText.setText(temperatureOptions[0]);
        } else {
            temperatureText.setText(temperatureOptions[1]);
        }

        // A stored empty string is drawn with the on image and any other value with the off image;
        // the toggle below keeps this same mapping.
        if (Utils.getFromUserDefaults(getApplicationContext(), "notification_on_off").equals("")) {
            notificationSwitch.setBackgroundResource(R.drawable.iv_switch_on);
        } else {
            notificationSwitch.setBackgroundResource(R.drawable.iv_switch_off);
        }

        // The stored int indexes the array directly, so a value outside 0..1 would throw
        // ArrayIndexOutOfBoundsException here.
        timeText.setText(timeFormatOptions[ Utils.getUnitFromDefaults(getApplicationContext(),"time_formate")]);

        setListeners();
    }

    public void setListeners() {
        aboutusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutusActivity.class);
                startActivity(intent);

            }
        });

        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });


        temperatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitDialog();
            }
        });

        timeFormatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFormatDialog();
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag between "" and "1" and swaps the drawable to match, so the
                // picture and the stored value change together.
                if (Utils.getFromUserDefaults(getApplicationContext(), "notification_on_off").equals("")) {
                    Utils.saveToUserDefaults(getApplicationContext(), "notification_on_off", "1");
                    notificationSwitch.setBackgroundResource(R.drawable.iv_switch_off);
                } else {
                    Utils.saveToUserDefaults(getApplicationContext(), "notification_on_off", "");
                    notificationSwitch.setBackgroundResource(R.drawable.iv_switch_on);
                }
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebViewActivityPolicy.class);
                // Started with request code 1; the policy screen sets RESULT_OK when its toolbar
                // back button is pressed.
                startActivityForResult(intent, 1);

            }
        });
    }

    public void rateApp() {
        // The store link is built from this app's package name, so it follows the application id
        // without being hard-coded.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Marks the chosen share target to be cleared from this task when the task is reset, so
        // returning to the app does not land in it.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        String storeLink = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
        startActivity(Intent.createChooser(sendIntent, "Share link!"));
    }


    public void sendFeedback() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                "mailto:" + Uri.encode("feedback@weather-app.example")));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email via..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    public void showUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Unit");
        // Preselects the radio button with the same rule as initViews: "Metric" gives 0 and
        // anything else gives 1.
        int radioButtonIndex = Utils.getUnitFromUserDefaults(getApplicationContext(), "temparature_unit").equals("Metric") ? 0 : 1;

        builder.setSingleChoiceItems(temperatureOptions, radioButtonIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The preference is saved before finish, so a caller that reads it on
                        // RESULT_OK sees the new unit.
                        Utils.saveUnitToUserDefaults(getApplicationContext(), "temparature_unit", "Metric");
                        temperatureText.setText(temperatureOptions[which]);
                        setResult(RESULT_OK);
                        finish();
                        break;

                    case 1:
                        Utils.saveUnitToUserDefaults(getApplicationContext(), "temparature_unit", "Imperial");
                        temperatureText.setText(temperatureOptions[which]);
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                // Runs after either case, and also for any other index, so the dialog always
                // closes even though finish was already requested.
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    public void showTimeFormatDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Time Formate");
         // The stored index preselects the radio button, which again requires it to be 0 or 1.
         builder.setSingleChoiceItems(timeFormatOptions, Utils.getUnitFromDefaults(getApplicationContext(),"time_formate"), new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
                 switch (which) {
                     case 0:
                         // The raw index is stored, so 0 means "24 hour" and 1 means "12 hour",
                         // matching timeFormatOptions.
                         Utils.saveUnitToDefaults(getApplicationContext(), "time_formate" ,which);
                         timeText.setText(timeFormatOptions[which]);
                         setResult(RESULT_OK);
                         finish();
                         break;

                     case 1:
                         Utils.saveUnitToDefaults(getApplicationContext(), "time_formate" ,which);
                         timeText.setText(timeFormatOptions[which]);
                         setResult(RESULT_OK);
                         finish();
                         break;
                 }
                 dialog.dismiss();
             }
         });
        builder.create().show();

    }

}

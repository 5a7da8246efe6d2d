/*
 * Shows one row per HourlyData in a RecyclerView, with a local clock time, a temperature with a
 * degree sign, a rain percentage and two icons. onCreateViewHolder inflates
 * list_item_daily_weather into an HourlyViewHolder that caches the row's views, and
 * onBindViewHolder fills it through bindViewHolder. formatTime turns the epoch-second string into
 * text, and chooses 12- or 24-hour form from a value that Utils.getUnitFromDefaults reads with the
 * activity as context.
 */
package com.live.weather.fourteenday.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.Constant;
import com.live.weather.fourteenday.Utils.Utils;
import com.live.weather.fourteenday.objects.HourlyData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DailyWeatherAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so the row count
     * and contents follow that list.
     */
    ArrayList<HourlyData> hourlyItems = new ArrayList<HourlyData>();
    Activity activity;
    String[] months = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    String[] weekdays = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};


    public DailyWeatherAdapter(Activity activity, ArrayList<HourlyData> hourlyItems) {
        this.activity = activity;
        this.hourlyItems = hourlyItems;
    }

    @Override
    public int getItemCount() {

        return hourlyItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHourlyViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        bindViewHolder((HourlyViewHolder) viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one row layout and one holder class serve all
        // rows.
        return 1;
    }

    public HourlyViewHolder createHourlyViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_daily_weather, parent, false);
        return new HourlyViewHolder(itemView);
    }


    public void bindViewHolder(HourlyViewHolder viewHolder, final int position) {
        // Any exception in this block is only printed, such as a non-numeric epoch or icon string
        // or an icon number past the end of Constant.weatherIcon. Views set before the failing
        // line keep their new values, and the rest keep what the recycled holder showed before.
        try {
            // The stored epoch is a string of seconds, parsed as a long before formatting.
            viewHolder.timeText.setText(formatTime(Long.parseLong(hourlyItems.get(position).getEpochDateTime())));
            viewHolder.tempText.setText(hourlyItems.get(position).getTempVaule() + "\u00B0");
            viewHolder.rainText.setText(hourlyItems.get(position).getRainProbability() + "%");
            // The icon string is parsed as an int and used directly as an index into
            // Constant.weatherIcon.
            viewHolder.dayTypeIcon.setBackgroundResource(Constant.weatherIcon[Integer.parseInt(hourlyItems.get(position).getWeatherIcon())]);
            viewHolder.rainIcon.setBackgroundResource(R.drawable.iv_rain_probabality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class HourlyViewHolder extends RecyclerView.ViewHolder {
        ImageView dayTypeIcon, rainIcon;
        TextView timeText, rainText, tempText;
        LinearLayout container;

        public HourlyViewHolder(View view) {
            super(view);
            dayTypeIcon = view.findViewById(R.id.ivDayType);
            timeText = view.findViewById(R.id.tvTime);
            rainIcon = view.findViewById(R.id.ivRain);
            rainText = view.findViewById(R.id.tvRain);
            tempText = view.findViewById(R.id.tvTemprature);
            container = view.findViewById(R.id.lout_main);
        }
    }

    /**
     * Turns epoch seconds into the device's time zone, as "hh:mm a" when the stored "time_formate"
     * is 1 (12 hour), else as a 24-hour "HH:mm" string.
     */
    private String formatTime(long epoch) {

        //Timezone for calendar obtain from android device
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        //Format to obtain formatted time from epoch according to time zone
        SimpleDateFormat outputFmt = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        //Set the android time zone to calendar format to obatin formatted time
        outputFmt.setTimeZone(timeZone);

        // Seconds are scaled to milliseconds for Date, then written as text to minute precision in
        // the device zone.
        String formatted = outputFmt.format(new Date(epoch * 1000));
        //string to date
        Date date = new Date();
        try {
            // Parsing the text back with the same format and zone gives the same instant without
            // its seconds, so 14:37:52 local becomes 14:37:00.
            date = outputFmt.parse(formatted);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // The 12-hour branch uses a new SimpleDateFormat in the default zone, which is the
            // same zone that Calendar.getInstance() supplied above.
            if (Utils.getUnitFromDefaults(activity, "time_formate") == 1)
                return new SimpleDateFormat("hh:mm a").format(date);

            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);
            String hr = "", min = "";
            // Single digits get a leading zero, so 7 hours and 5 minutes give "07:05", while 14
            // and 30 give "14:30".
            if (hours <= 9)
                hr = hr + "0" + hours;
            else
                hr = hr + hours;
            if (minutes <= 9)
                min = min + "0" + minutes;
            else
                min = min + minutes;

            return hr + ":" + min;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This line runs only when the parse fails, and the row then shows an empty time.
        return "";
    }
}

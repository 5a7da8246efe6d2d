/*
 * Shows one row per NextDayData in a RecyclerView, with a weekday abbreviation, the rounded
 * maximum temperature and its unit, a weather icon and a rain percentage. onCreateViewHolder picks
 * the layout from the view type, and onBindViewHolder fills only NextDayViewHolder rows.
 * formatWeekday maps the epoch-second string to an entry of weekdays in the device zone.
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
import com.live.weather.fourteenday.objects.NextDayData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NextDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<NextDayData> items = new ArrayList<NextDayData>();
    Activity activity;
    int currentPosition = 0;
    String[] months = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    String[] weekdays = {"SUN", "MON", "TUES", "WED", "THUR", "FRI", "SAT"};


    public NextDayAdapter(Activity activity, ArrayList<NextDayData> items) {
        this.activity = activity;
        // The caller's list is kept, not copied, so row count and contents follow it.
        this.items = items;

    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 gives a forecast row and type 2 an empty FooterViewHolder over lout_footer. Any
        // other type throws.
        if (type == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_next_day_weather, viewGroup, false);
            return new NextDayViewHolder(itemView);
        } else if (type == 2) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lout_footer, viewGroup, false);
            return new FooterViewHolder(itemView);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + type + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Failures are printed and nothing more, such as a non-numeric epoch, temperature or icon,
        // or an icon index outside Constant.weatherIcon. From the failing field on, the row keeps
        // what the recycled holder showed before.
        try {
            if (viewHolder instanceof NextDayViewHolder) {
                final NextDayViewHolder holder = (NextDayViewHolder) viewHolder;

                holder.dateText.setText(formatWeekday(Long.parseLong(items.get(position).getEpochDate())));
                // The temperature string is parsed as a float and rounded to an int, so "21.6"
                // with unit "F" shows "22 °F".
                holder.tempText.setText(Math.round(Float.parseFloat(items.get(position).getMaxTempValue())) + " °" + items.get(position).getMaxTempUnit());
                // The icon string is parsed as an int and used as a direct index into
                // Constant.weatherIcon.
                holder.dayTypeIcon.setBackgroundResource(Constant.weatherIcon[Integer.parseInt(items.get(position).getIcon())]);
                holder.rainText.setText(items.get(position).getRainProbability() + "%");
                holder.rainIcon.setBackgroundResource(R.drawable.iv_rain_probabality);
            }else if (viewHolder instanceof FooterViewHolder) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder takes the forecast-row branch for
        // each row.
        return 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public class NextDayViewHolder extends RecyclerView.ViewHolder {
        ImageView dayTypeIcon, rainIcon;
        TextView rainText, dayTypeText, dateText, tempText;
        LinearLayout container;

        public NextDayViewHolder(View view) {
            super(view);
            dayTypeIcon = view.findViewById(R.id.ivDayType);
            rainIcon = view.findViewById(R.id.ivRain);
            rainText = view.findViewById(R.id.tvRain);
            dayTypeText = view.findViewById(R.id.tvdayType);
            dateText = view.findViewById(R.id.tvDate);
            tempText = view.findViewById(R.id.tvTemprature);
            container = view.findViewById(R.id.lout_main);
        }
    }

    private String formatWeekday(long epoch) {

        //Timezone for calendar obtain from android device
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        //Format to obtain formatted time from epoch according to time zone
        SimpleDateFormat outputFmt = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        //Set the android time zone to calendar format to obatin formatted time
        outputFmt.setTimeZone(timeZone);

        // Seconds are scaled to milliseconds, then written as text in the device zone.
        String formatted = outputFmt.format(new Date(epoch * 1000));
        //string to date
        Date date = new Date();
        try {
            // Parsing the text back with the same format and zone gives the same local day, which
            // is all the weekday lookup needs.
            date = outputFmt.parse(formatted);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // weekdays from 0 to 6. A Wednesday gives 4, index 3 and "WED".
            int dow = c.get(Calendar.DAY_OF_WEEK);
            return weekdays[dow - 1];
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This line runs only when the parse fails, and it leaves the date text empty.
        return "";
    }
}

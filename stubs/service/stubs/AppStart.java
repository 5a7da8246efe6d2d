/*
 * The start: runs the app's main screen under Robolectric with the stand-in service, prints what
 * it shows and writes a PNG of it. Run through stubs/start LATITUDE LONGITUDE.
 */
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startService();
        Host.placeDevice(Double.parseDouble(System.getProperty("start.lat", "51.5")),
                Double.parseDouble(System.getProperty("start.lon", "-0.12")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Host.settle();

        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        View root = page.getView();
        System.out.println("== " + activity.getString(R.string.app_name) + ": main screen ==");
        print(root, "Location", R.id.tvLocation);
        print(root, "Date", R.id.tvDate);
        System.out.println("Temperature: " + text(root, R.id.tvTemprature) + text(root, R.id.tvUnit));
        print(root, "Weather", R.id.tvdayType);
        print(root, "Humidity", R.id.tvMinMax);
        print(root, "Wind", R.id.tvWind);
        print(root, "Feels like", R.id.tvFeelTemp);
        print(root, "Pressure", R.id.tvPressure);
        rows(root, "Next 24 hours", R.id.listDailyWeather);
        rows(root, "Next 15 days", R.id.listNextWeather);

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/main-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private static void print(View root, String label, int id) {
        System.out.println(label + ": " + text(root, id));
    }

    /** Prints each row of the list, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static void rows(View root, String label, int id) {
        RecyclerView list = root.findViewById(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        System.out.println(label + ":");
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            collect(holder.itemView, row);
            System.out.println("  " + row.toString().trim());
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

/*
 * Drives the add-location screen from the main screen under Robolectric. It types into the search
 * box, picks suggestions, leaves by the back arrow and deletes saved entries, then checks the
 * saved location list in preferences and the main screen's pager and indicator. The helpers open
 * the screen through the main screen's own button, so the intent is the one the app builds. They
 * also lay out the saved-locations list at a fixed size so its rows exist. The last test builds
 * the suggestion adapter directly from three cities and checks its filtering without any activity.
 */
package com.live.weather.fourteenday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.live.weather.fourteenday.AppTest;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.PrefUtils;
import com.live.weather.fourteenday.adapter.SearchAutoCompleteAdapter;
import com.live.weather.fourteenday.customclass.CircleIndicator;
import com.live.weather.fourteenday.objects.SearchData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.Host;

public class AddLocationTest extends AppTest {

    /**
     * Uses the name as both key and city; the filter test only needs the city for matching and the
     * city plus country for the row text.
     */
    private static SearchData city(String name, String country) {
        SearchData data = new SearchData();
        data.setKey(name);
        data.setCity(name);
        data.setCountry(country);
        return data;
    }

    private static RecyclerView savedList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listLocation);
        // A RecyclerView creates no child views until it is measured and laid out, so the list is
        // given a fixed 480 by 800 pixels; only after this does getChildAt return rows that can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Opens the add-location screen the way the main screen does. */
    private AddLocationActivity openFrom(MainActivity main) {
        // The click records the started intent on the main activity's shadow; peeking leaves it
        // queued, so the caller can still take it with getNextStartedActivityForResult and later
        // hand the result back.
        main.findViewById(R.id.ivAddLocation).performClick();
        return Robolectric.buildActivity(AddLocationActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps the toolbar's back arrow, its one view that is not the title. */
    private static void tapBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (!(toolbar.getChildAt(i) instanceof TextView)) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void fourTypedLettersGiveSuggestionsAndPickedCitiesJoinThePagerByTheBackArrow() throws Exception {
        MainActivity main = launchAt(PARIS);
        AddLocationActivity activity = openFrom(main);
        ShadowActivity.IntentForResult toAdd = shadowOf(main).getNextStartedActivityForResult();
        AutoCompleteTextView search = activity.findViewById(R.id.etBrowseSearch);

        // Three letters leave the box without an adapter, while four letters ("Berl") give one
        // suggestion, so suggestions only start from the fourth character.
        search.setText("Ber");
        Host.settle();
        assertNull(search.getAdapter());
        search.setText("Berl");
        Host.settle();
        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Germany", ((SearchData) search.getAdapter().getItem(0)).getCountry());

        // Null views are passed because the listener is only exercised by position, and position 0
        // is the single suggestion.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking a suggestion writes it to the saved list at once, before the screen is left,
        // with daynight starting at 0.
        assertEquals("[{\"key\":\"10003\",\"name\":\"Berlin,Germany\",\"daynight\":0}]", PrefUtils.getDefaultLocationListInfo(app));
        // Both texts are set before settling; the count check that follows only concerns the
        // suggestions for the final text.
        search.setText("Toky");
        search.setText("Tokyo");
        Host.settle();
        assertEquals(1, search.getAdapter().getCount());
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);

        tapBackArrow(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not deliver activity results by itself, so the closed screen's result
        // code and intent are handed to the main activity with the intent it started.
        shadowOf(main).receiveResult(toAdd.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Host.settle();
        // Three pages: page 0 for the current location plus the two added cities, each with a dot
        // in the indicator.
        assertEquals(3, pager(main).getAdapter().getCount());
        assertEquals(3, ((CircleIndicator) main.findViewById(R.id.indicator)).getChildCount());
        String[][] added = {{"10003", "Berlin,Germany"}, {"10007", "Tokyo,Japan"}};
        for (int i = 0; i < added.length; i++) {
            // Pages after zero load their weather when selected, so each one is selected and
            // settled before its texts are read.
            pager(main).setCurrentItem(i + 1);
            Host.settle();
            assertEquals(added[i][1], text(page(main, i + 1), R.id.tvLocation));
            assertEquals(currentConditions(added[i][0]).getString("WeatherText"), text(page(main, i + 1), R.id.tvdayType));
        }

        AddLocationActivity again = openFrom(main);
        // Row 1 is Tokyo, the second saved entry; tapping a row finishes the screen and returns
        // that entry's key in the result intent.
        savedList(again).getChildAt(1).performClick();
        assertTrue(again.isFinishing());
        assertEquals("10007", shadowOf(again).getResultIntent().getStringExtra("key"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheLocationByItsKey() {
        // Two entries are saved before launch, so deleting the first one must leave only Oslo,
        // both in preferences and in the adapter.
        PrefUtils.setDefaultLocationInfo(app, "[{\"key\":\"10007\",\"name\":\"Tokyo,Japan\",\"daynight\":1},"
                + "{\"key\":\"10009\",\"name\":\"Oslo,Norway\",\"daynight\":0}]");
        AddLocationActivity activity = openFrom(launchAt(PARIS));
        RecyclerView list = savedList(activity);
        assertTrue(list.getItemDecorationCount() == 1);
        Rect divider = new Rect();
        // The list's single item decoration gives the first row a bottom offset above zero, which
        // is the space kept between rows.
        list.getItemDecorationAt(0).getItemOffsets(divider, list.getChildAt(0), list, null);
        assertTrue(divider.bottom > 0);

        // The delete icon only opens a confirmation dialog; the entry is removed after its
        // positive button is pressed and the work is settled.
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        AlertDialog dialog = (AlertDialog) dialogWith("Are you sure you want to delete?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        assertEquals("[{\"key\":\"10009\",\"name\":\"Oslo,Norway\",\"daynight\":0}]", PrefUtils.getDefaultLocationListInfo(app));
        assertEquals(1, list.getAdapter().getItemCount());
        // Leaving after a delete also returns RESULT_OK, the same code the add flow uses.
        tapBackArrow(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theSuggestionFilterMatchesCityNamesAndKeepsTheListWhenNothingMatches() throws Exception {
        ArrayList<SearchData> cities = new ArrayList<>();
        cities.add(city("Paris", "France"));
        cities.add(city("Berlin", "Germany"));
        cities.add(city("Bern", "Switzerland"));
        SearchAutoCompleteAdapter adapter = new SearchAutoCompleteAdapter(app, R.layout.list_item_search_auto, R.id.text1, cities);

        // "ERN" matches "Bern" but not "Berlin", so matching ignores case and looks inside the
        // city name rather than only at its start.
        filter(adapter.getFilter(), "ERN");
        assertEquals(1, adapter.getCount());
        // The row shows "city,country", but convertResultToString gives just the city, which is
        // the text the box receives when a suggestion is chosen.
        assertEquals("Bern,Switzerland", ((TextView) adapter.getView(0, null, null)).getText().toString());
        assertEquals("Bern", adapter.getFilter().convertResultToString(adapter.getItem(0)));

        filter(adapter.getFilter(), "ber");
        assertEquals(2, adapter.getCount());
        // "Rome" matches nothing, yet the count stays at 2 and Paris is still absent, so an empty
        // match keeps the previous results instead of clearing them.
        filter(adapter.getFilter(), "Rome");
        assertEquals(2, adapter.getCount());
        assertFalse(adapter.getItem(0).getCity().equals("Paris"));
    }

    /**
     * Filter.filter runs its work off the calling thread and reports back through the main looper,
     * which Robolectric only runs when idled. Each round idles the looper and waits up to 10 ms
     * for the listener to count the latch down. After at most 500 rounds, about five seconds, it
     * gives up.
     */
    private static void filter(Filter filter, String text) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        filter.filter(text, count -> done.countDown());
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the filter never reported back within those rounds.
        assertEquals(0, done.getCount());
    }
}

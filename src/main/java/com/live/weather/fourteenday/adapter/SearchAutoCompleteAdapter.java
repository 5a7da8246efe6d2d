/*
 * Feeds an autocomplete text box with SearchData rows shown as "city,country". The constructor
 * snapshots the initial list into originalItems. Each filter run matches the typed text against
 * those cities, case-insensitively and anywhere in the name, and publishResults replaces the
 * adapter's rows with the matches. Picking a suggestion inserts only the city.
 */
package com.live.weather.fourteenday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.objects.SearchData;

import java.util.ArrayList;

public class SearchAutoCompleteAdapter extends ArrayAdapter<SearchData> {

    int textViewResourceId, resourceId;
    Context context;
    ArrayList<SearchData> objects, originalItems, filteredItems;


    public SearchAutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<SearchData> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resourceId = resource;
        this.textViewResourceId = textViewResourceId;
        this.objects = objects;
        // The snapshot is needed because clear in publishResults empties the adapter's own list,
        // and each filter run must still start from the full initial set.
        originalItems = new ArrayList<>(objects);
        filteredItems = new ArrayList<>();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_search_auto, parent, false);
        }
        // getView reads objects, the same list handed to super, so the rows that clear and add
        // change are the rows drawn here.
        SearchData item = objects.get(position);
        if (item != null) {
            TextView textView = view.findViewById(R.id.text1);
            if (textView != null) {
                textView.setText(item.getCity() + "," + item.getCountry());

            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text box receives only the city, while the row text also shows the country.
            return ((SearchData) resultValue).getCity();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each run fills a new list, since the previous one may still be read by
                // publishResults on the main thread.
                filteredItems = new ArrayList<>();
                for (SearchData item : originalItems) {
                    // Both sides are lowercased, so "LON" matches "London" and also "Barcelona".
                    if (item.getCity().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filteredItems.add(item);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null constraint returns results with count 0, and publishResults ignores them.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SearchData> filterList = (ArrayList<SearchData>) results.values;
            // Zero matches also leave the previous suggestions in place.
            if (results != null && results.count > 0) {
                clear();
                for (SearchData c : filterList) {
                    add(c);
                    notifyDataSetChanged();
                }
            }
        }
    };
}

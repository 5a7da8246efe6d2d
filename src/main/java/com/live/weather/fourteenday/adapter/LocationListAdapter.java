/*
 * Lists saved locations and lets the user pick or delete one. Tapping a row puts the location's
 * key and name into a result intent with RESULT_OK and finishes the activity. Tapping the delete
 * icon may first call showInterstitialAd and then asks for confirmation. On Delete, Gson decodes
 * the JSON list kept through PrefUtils, and the entry with the same key is removed. Matching
 * FirstFragment.fragmentPos entries are dropped and the list is saved back. The row then leaves
 * this adapter and AddLocationActivity.setResultMode(1) is called, so deletion needs the activity
 * to be an AddLocationActivity.
 */
package com.live.weather.fourteenday.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.g;
import com.facebook.ads.h;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.weather.fourteenday.R;
import com.live.weather.fourteenday.Utils.PrefUtils;
import com.live.weather.fourteenday.activity.AddLocationActivity;
import com.live.weather.fourteenday.fragment.FirstFragment;
import com.live.weather.fourteenday.objects.AddLocationData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocationListAdapter extends RecyclerView.Adapter {
    ArrayList<AddLocationData> locations = new ArrayList<AddLocationData>();
    Activity activity;
    /**
     * Gson needs this captured generic type to decode the stored JSON into AddLocationData
     * objects. For a List type Gson builds an ArrayList, which is what the assignment in the
     * delete handler expects.
     */
    Type listType = new TypeToken<List<AddLocationData>>() {
    }.getType();
    /**
     * Each showInterstitialAd call overwrites this field.
     */
    private g interstitialAd;

    public LocationListAdapter(Activity activity, ArrayList<AddLocationData> location) {
        this.activity = activity;
        this.locations = location;
    }

    @Override
    public int getItemCount() {

        return locations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createLocationViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates LocationViewHolder.
        bindLocation((LocationViewHolder) viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public LocationViewHolder createLocationViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location, parent, false);
        return new LocationViewHolder(itemView);
    }


    public void bindLocation(LocationViewHolder viewHolder, final int position) {
        try {
            viewHolder.nameText.setText(locations.get(position).getName());
            // Both listeners capture the position passed at bind time and read locations at that
            // position when they run, not when they are set.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nextInt(3) + 1 is 1, 2 or 3, so showInterstitialAd runs on about one tap in
                    // three, and the dialog is shown either way.
                    int random = new Random().nextInt(3) + 1;
                    if (random == 2) {
                        showInterstitialAd();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Are you sure you want to delete?");
                    // Because the dialog is cancelable, back or a tap outside it closes the dialog
                    // with nothing removed.
                    builder.setCancelable(true);
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // When nothing is stored, no data changes and the dialog just closes.
                            if (!PrefUtils.getDefaultLocationListInfo(activity).equals("")) {
                                ArrayList<AddLocationData> storedLocations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(activity), listType);
                                // The probe carries only the key, and contains and indexOf compare
                                // it to stored entries through AddLocationData.equals.
                                AddLocationData data = new AddLocationData();
                                data.setKey(locations.get(position).getKey());
                                if (storedLocations.contains(data)) {
                                    if (storedLocations.indexOf(data) != -1) {
                                        int index = storedLocations.indexOf(data);
                                        storedLocations.remove(index);
                                        // This removes fragmentPos entries equal to the removed
                                        // stored index plus one, so deleting stored index 0 drops
                                        // entries that hold 1.
                                        for (int j = 0; j < FirstFragment.fragmentPos.size(); j++) {
                                            if ((FirstFragment.fragmentPos.get(j).intValue()) == index + 1) {
                                                FirstFragment.fragmentPos.remove(j);
                                            }
                                        }
                                    }
                                }
                                // The decoded list is written back even when no stored entry
                                // matched.
                                PrefUtils.setDefaultLocationInfo(activity, new Gson().toJson(storedLocations));
                                // Removal uses the bound position on the adapter's own list, which
                                // is a different object from the list freshly decoded above.
                                locations.remove(position);
                                LocationListAdapter.this.notifyDataSetChanged();
                                ((AddLocationActivity) activity).setResultMode(1);
                            }
                            dialogInterface.dismiss();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // The caller receives the location under the extras "key" and "name".
                    returnIntent.putExtra("key", locations.get(position).getKey());
                    returnIntent.putExtra("name", locations.get(position).getName());
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class LocationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameText;
        ImageView deleteButton;

        public LocationViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.lout_main);
            nameText = view.findViewById(R.id.tvlocationName);
            deleteButton = view.findViewById(R.id.ivDelete);
        }
    }

    public void showInterstitialAd() {
        // Builds a new g each time from the activity and a string resource.
        interstitialAd = new g(activity, activity.getResources().getString(R.string.facebook_intersial_ad));
        // Of the h callbacks, only the single-argument a does anything: it calls b on the same g.
        // The others are empty.
        interstitialAd.a(new h() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {
                interstitialAd.b();
            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c adError) {
            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {
            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {
            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {
            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {
            }
        });
        // a() is called only after the listener is in place.
        interstitialAd.a();
    }
}

package com.jalvaro.agriculture.android.nhweather;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.util.ArrayList;
import java.util.List;

public class NHFavouriteListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FavouriteAdapter adapter;
    private ListView listView;
    /**
     * Set by removals; finish() reports result 10 only when this is true.
     */
    private boolean favouritesChanged = false;
    private View emptyView;

    private class FavouriteAdapter extends ArrayAdapter<Observation>{
        private List<Observation> items;
        private int layoutResId;
        /**
         * Taken from the enclosing activity's system services.
         */
        private LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        /**
         * These are overwritten on every getView, so they refer only to the last bound row.
         */
        private TextView nameView;
        private ImageView iconView;

        public FavouriteAdapter(Context context, int textViewResourceId, List<Observation> items) {
            super(context, textViewResourceId, items);
            // items is the same list the ArrayAdapter holds, so adds and removes through the
            // adapter show up in getView.
            this.items = items;
            this.layoutResId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(layoutResId, null);
            }
            final Observation item = items.get(position);
            if (item != null) {
                nameView = (TextView) view.findViewById(R.id.favorite_name);
                // Listeners read the row's item from the tag, so a recycled view acts on the item
                // bound to it now.
                nameView.setTag(item);
                nameView.setText(item.getLocality());
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnLocality((Observation) view.getTag());
                    }
                });
                iconView = (ImageView) view.findViewById(R.id.favorite_icon);
                iconView.setTag(item);
                iconView.setImageResource(R.drawable.star_minus);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFavourite((Observation) view.getTag());
                    }
                });
            }
            return view;
        }
    }

    /**
     * The favourite is removed from storage before the list, and the empty text returns when the
     * last one is gone.
     */
    private void removeFavourite(Observation favorite) {
        BusinessManager.getInstance().deleteFavoriteLocality(NHFavouriteListActivity.this, favorite);

        adapter.remove(favorite);
        adapter.notifyDataSetChanged();
        favouritesChanged = true;
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns result 11 with the chosen locality under "locality_key_object".
     */
    protected void returnLocality(Observation newLocality) {
        Intent intent = new Intent();
        intent.putExtra("locality_key_object", newLocality);
        setResult(11, intent);
        // Bypasses the finish() override so that result 10 cannot replace 11.
        super.finish();
    }

    @Override
    public void finish() {
        if (favouritesChanged) {
            setResult(10);
        }
        super.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_list);

        toolbar = (Toolbar) findViewById(R.id.favourite_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        emptyView = findViewById(R.id.no_favourite_text);
        // Stays visible until a non-empty list has loaded.
        emptyView.setVisibility(View.VISIBLE);
        adapter = new FavouriteAdapter(this, R.layout.favourite_list_item, new ArrayList<Observation>());

        listView = (ListView) findViewById(R.id.list);

        listView.setAdapter(adapter);

        favouritesChanged = false;
        // Loads off the main thread; the results are added to the adapter in onPostExecute.
        new LoadFavouritesTask().execute();
    }

    public class LoadFavouritesTask extends AsyncTask<Void, List<Observation>, List<Observation>> {

        public List<Observation> loadFavourites(Void... params) {
            return BusinessManager.getInstance().getFavoriteLocalities(NHFavouriteListActivity.this);
        }

        public void showFavourites(List<Observation> favourites) {
            // A null or empty result leaves the empty text showing.
            if (favourites != null && favourites.size() > 0) {
                for (Observation favorite : favourites) {
                    adapter.add(favorite);
                }
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public List<Observation> doInBackground(Void... params) {
            return loadFavourites(params);
        }

        @Override
        public void onPostExecute(List<Observation> result) {
            showFavourites(result);
        }
    }
}

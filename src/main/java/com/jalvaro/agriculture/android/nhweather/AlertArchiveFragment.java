/*
 * Shows an archive of weather alerts as a vertical list. When the view is created it looks up the
 * stored localities of type "WEATHER_LOCALITY" and starts AlertLoadTask for the first one. The
 * task shows a loading dialog, fetches a WeatherReport through BusinessManager on a background
 * thread, then dismisses the dialog on the UI thread and hands the report's KeyValue attributes to
 * AlertAdapter. Each row shows a shortened key and the value, and tapping a row opens
 * NHAlertDetailActivity with that KeyValue as an extra. The loadingDialog field is shared between
 * the fragment and the task.
 */
package com.jalvaro.agriculture.android.nhweather;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.KeyValue;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.WeatherReport;
import com.jalvaro.agriculture.android.nhweather.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertArchiveFragment extends Fragment {

    /**
     * Assigned in onViewCreated; showAlerts and the task both need it, so nothing may load before
     * the view exists.
     */
    private RecyclerView alertList;
    private TextView noAlertsText;
    /**
     * Created in the task's onPreExecute and dismissed in showLoadedAlerts once the result
     * arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_alert_archive, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alertList = (RecyclerView) view.findViewById(R.id.alert_recycler_view);

        LinearLayoutManager mlayout = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        alertList.setLayoutManager(mlayout);
        alertList.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration divisor = new DividerItemDecoration(
                alertList.getContext(), LinearLayoutManager.VERTICAL);

        alertList.addItemDecoration(divisor);

        // Hidden only after a report with attributes is shown, so it stays visible on a load error
        // or when no locality exists.
        noAlertsText = (TextView) view.findViewById(R.id.no_alerts_text);

        // Runs last, after both views are found, because the task's result handler writes to
        // alertList and noAlertsText.
        loadAlerts();
    }

    private void loadAlerts() {

        // Only the first locality is used; a null or empty list starts no task, shows no dialog
        // and leaves the list without an adapter.
        List<Observation> localities = BusinessManager.getInstance()
                .findLocalitiesByType(getContext(), "WEATHER_LOCALITY");

        if (localities != null && localities.size() > 0) {

            AlertLoadTask task = new AlertLoadTask();

            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observation[]{localities.get(0)});
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Raw AsyncTask, so params and result travel as Object; the casts below rely on an
     * Observation[] being passed in and a WeatherReport coming back.
     */
    public class AlertLoadTask extends AsyncTask {

        AlertLoadTask() {
        }

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
            // the fetch starts.
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
        }

        /**
         * Runs on the background thread and reads only localities[0].
         */
        public WeatherReport fetchAlerts(Observation... localities) {

            return BusinessManager.getInstance()
                    .getWeatherOverview(getActivity(), localities[0]);
        }

        public void showLoadedAlerts(WeatherReport report) {

            // A null report gives an error toast; the dialog is still dismissed below and the list
            // stays unchanged.
            if (report == null) {

                Toast.makeText(getActivity(),
                        getResources().getString(R.string.load_error_message),
                        Toast.LENGTH_LONG).show();
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {

                loadingDialog.cancel();
            }

            if (report != null) {

                KeyValue[] attributes = report.getAttributes();

                if (attributes != null) {

                    // Wrapping Arrays.asList in an ArrayList gives the adapter a resizable list
                    // holding the array's elements.
                    showAlerts(new ArrayList<KeyValue>(Arrays.asList(attributes)));

                    noAlertsText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public Object doInBackground(Object[] params) {

            // The cast works because the array handed to executeOnExecutor is an Observation[] at
            // runtime.
            return fetchAlerts((Observation[]) params);
        }

        @Override
        public void onPostExecute(Object result) {

            showLoadedAlerts((WeatherReport) result);
        }
    }

    public void showAlerts(List<KeyValue> alerts) {

        // A new adapter is set on each call, replacing any earlier list.
        alertList.setAdapter(new AlertAdapter(alerts));
    }

    public class AlertAdapter extends RecyclerView.Adapter {

        private List<KeyValue> alerts;


        public AlertAdapter(List<KeyValue> alerts) {
            this.alerts = alerts;
        }


        @Override
        public int getItemCount() {
            return alerts.size();
        }

        public AlertViewHolder createHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_alert_list_item, parent, false);

            return new AlertViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AlertViewHolder) holder, position);
        }

        /**
         * position is final so the click listener can reread the same entry when tapped.
         */
        public void bindHolder(AlertViewHolder holder, final int position) {

            KeyValue alertData = alerts.get(position);

            // A null entry leaves the recycled holder exactly as an earlier row left it, listener
            // included.
            if (alertData != null) {

                // Cleared first because a recycled holder may still show the previous row's date
                // when the key is empty.
                holder.dateText.setText("");

                if (TextUtils.hasText(alertData.getKey())) {

                    // show at most the first 10 characters (the date part)
                    int ll = alertData.getKey().length() < 10 ? alertData.getKey().length() : 10;
                    // A 16-character key gives ll = 10 and shows the first 10 characters; a
                    // 7-character key gives ll = 7 and shows it whole.
                    holder.dateText.setText(alertData.getKey().substring(0, ll));
                }

                holder.descriptionText.setText(alertData.getValue());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(AlertArchiveFragment.this.getContext(), NHAlertDetailActivity.class);
                        // The cast throws ClassCastException unless the KeyValue is Serializable
                        // at runtime; the detail screen reads it under "alertDataKey".
                        i.putExtra("alertDataKey", (Serializable) alerts.get(position));
                        AlertArchiveFragment.this.startActivity(i);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Caches the two TextViews so binding does not repeat findViewById.
         */
        public class AlertViewHolder extends RecyclerView.ViewHolder {

            public TextView dateText;
            public TextView descriptionText;


            public AlertViewHolder(View v) {
                super(v);

                dateText = (TextView)v.findViewById(R.id.alert_date);
                descriptionText = (TextView)v.findViewById(R.id.alert_description);
            }
        }
    }

}

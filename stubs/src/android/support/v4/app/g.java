/*
 * Replacement for the support library's Fragment (shrunk name "g") on the platform Fragment: the
 * platform callbacks call the shrunk ones the screens override, and the shrunk calls reach the
 * platform ones.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        z();
    }

    @Override
    public void onPause() {
        super.onPause();
        A();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        B();
    }

    /** Attach. */
    public void a(Activity activity) {
    }

    /** Create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Create view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** View created. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Options menu. */
    public void a(Menu menu, MenuInflater inflater) {
    }

    /** Options item selected. */
    public boolean a(MenuItem item) {
        return false;
    }

    /** Resume. */
    public void z() {
    }

    /** Pause. */
    public void A() {
    }

    /** Destroy. */
    public void B() {
    }

    public Context l() {
        return getContext();
    }

    public Activity n() {
        return getActivity();
    }

    public Resources o() {
        return getResources();
    }

    public View y() {
        return getView();
    }

    public LayoutInflater x() {
        return getActivity().getLayoutInflater();
    }

    public Bundle j() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    /** Has options menu. */
    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public boolean s() {
        return isAdded();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** Starts an activity. */
    public void a(Intent intent) {
        startActivity(intent);
    }
}

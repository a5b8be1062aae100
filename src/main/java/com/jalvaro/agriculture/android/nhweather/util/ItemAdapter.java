/*
 * Binds a list of items to a widget through the stock ArrayAdapter, adding no behavior; resource
 * is the row layout.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The spinner adapter of the dealer search: each item shown by its toString. */
public class ItemAdapter<T> extends ArrayAdapter<T> {

	public ItemAdapter(Context context, int resource, List<T> items) {
		super(context, resource, items);
	}
}

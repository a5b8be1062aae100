/*
 * A non-cancelable dialog showing a progress layout while dealer data loads; callers must dismiss
 * or cancel it themselves.
 */
package com.jalvaro.agriculture.android.nhweather.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalvaro.agriculture.android.nhweather.R;

public class LoadingDialog extends Dialog
{
	// Constructor
	public LoadingDialog(Context context)
	{
		super(context, R.style.DialogProgressBar);
		setContentView(R.layout.cnh_progress_dialog);
		setCancelable(false);
	}
}

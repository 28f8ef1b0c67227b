/*
 * Builds and shows a dialog from a data-bound layout with a title and a message, and keeps the
 * dialog so the caller can check or dismiss it later. Setters must come before show, because show
 * reads the fields once when it inflates the layout.
 */
package com.belteza.common.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.progress.R;
import app.progress.databinding.ProgressDialogBinding;

public class ProgressDialogBuilder {

	private Activity activity;
	private AlertDialog dialog;
	private String title = "Loading Progress...";
	private String message = "Preparing...";
	private boolean cancelable = true;

	public static ProgressDialogBuilder create(Activity activity) {
		ProgressDialogBuilder pdb = new ProgressDialogBuilder();
		pdb.activity = activity;
		return pdb;
	}

	/**
	 * Before the first show the dialog is null, so this does nothing.
	 */
	public ProgressDialogBuilder dismiss() {
		if(isShowing()) {
			dialog.dismiss();
		}
		return this;
	}

	public ProgressDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public ProgressDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public ProgressDialogBuilder show() {
		ProgressDialogBinding binding = (ProgressDialogBinding) DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.layout_progress_dialog, null, false);
		binding.progressDialogTitle.setText(title);
		binding.progressDialogMessage.setText(message);

		// Each show builds a new dialog and replaces the stored one, so dismiss only reaches the
		// latest one.
		dialog = new MaterialAlertDialogBuilder(activity)
				.setView(binding.getRoot())
				.setCancelable(cancelable)
				.show();

		return this;
	}
}

/*
 * Shows a dialog that asks for a page number and passes a valid entry to a listener. Callers chain
 * create, setPageListener and show. show inflates the input view, focuses it and asks for the soft
 * keyboard, then builds the alert. Its Go button checks the text and either calls the listener or
 * shows a toast.
 */
package com.belteza.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.progress.R;

public class GoToPageDialog {
    private Activity activity;
    private OnPageNumberListener pageListener;

    public static GoToPageDialog create(Activity activity) {
        GoToPageDialog dialog = new GoToPageDialog();
        dialog.activity = activity;
        return dialog;
    }

    public GoToPageDialog setPageListener(OnPageNumberListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    /**
     * The listener must be set before Go is tapped, because the click handler calls it without a
     * null check.
     */
    public void show() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.gotopage_dialog_view, null);
        EditText pageno = dialogView.findViewById(R.id.pageno);
        pageno.requestFocus();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pageno, InputMethodManager.SHOW_IMPLICIT);

        new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setPositiveButton("Go", (dialog, which) -> {
                    String text = pageno.getText().toString();
                    // Keeping the entry under ten digits keeps parseInt inside int range: the
                    // largest accepted entry, 999999999, fits, while a ten-digit entry could
                    // exceed 2147483647.
                    if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && text.length() < 10) {
                        // Zero is accepted as a page number; ten digits or more are not.
                        pageListener.onPageNumber(Integer.parseInt(text));
                    } else {
                        Toast.makeText(activity, "Please Enter valid Page Number", Toast.LENGTH_SHORT).show();
                    }

                })
                .setNegativeButton("Back", null)
                .show();

    }

    public interface OnPageNumberListener {
        boolean onPageNumber(int page);
    }
}

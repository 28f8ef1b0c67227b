/*
 * Routes the language dialog's buttons on the splash screen: a positive click continues start-up
 * through initializeApp, and a negative click closes the splash activity.
 */
package com.belteza.duaulmasnoon.ui.activities;

import android.content.DialogInterface;

import app.fonts.DialogClickListener;

@SuppressWarnings("Convert2Lambda")
class LanguageChoiceListener implements DialogClickListener {

    final SplashActivity activity;

    LanguageChoiceListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        activity.initializeApp();
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

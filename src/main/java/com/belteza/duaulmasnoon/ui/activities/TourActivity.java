/*
 * Shows the first-run tour as a sequence of nine AppIntro2 slides in the saved language. Finishing
 * it, or confirming a skip, records the tour as done and opens the main screen the first time.
 * Both paths meet in finishTour.
 */
package com.belteza.duaulmasnoon.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;

import app.ui.fragments.IntroSlideFragment;
import app.fonts.FontManager;

@SuppressWarnings({"Convert2Lambda", "RedundantSuppression"})
public class TourActivity extends AppIntro2 {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The localized context is applied only on API 24 and later; older versions receive the
        // base context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newBase = FontManager.getLocalizedContext(newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar(false);
        setImageSkipButton(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.skip_btn_shape));
        setColorTransitionsEnabled(true);
        // Slides appear in the order they are added, each pairing a layout with a color used by
        // the enabled color transitions.
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide1, R.color.slide1_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide2, R.color.slide2_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide3, R.color.slide4_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide4, R.color.slide3_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide5, R.color.slide5_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide6, R.color.slide6_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide7, R.color.slide7_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.tour_slide8, R.color.slide8_color));
        addSlide(IntroSlideFragment.newInstance(R.layout.thank_you_tour_slide, R.color.slide11_color));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finishTour();
    }

    // Only the first completion writes the flag and opens MainActivity. When the tour was already
    // completed, the activity just finishes. commit stores the flag synchronously before the next
    // screen starts.
    public void finishTour() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isTourCompleted = preferences.getBoolean("PREF_TOUR_COMPLETED", false);
        if (!isTourCompleted) {
            preferences.edit().putBoolean("PREF_TOUR_COMPLETED", true).commit();
            HLApplication.startClassWithFade(TourActivity.this, MainActivity.class, true);
        }
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // A skip asks for confirmation first. OK ends the tour as if it were done, Cancel only
        // closes the dialog so the tour keeps running, and the dialog cannot be dismissed any
        // other way.
        LayoutInflater inflater = LayoutInflater.from(HLApplication.getAppContext());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.skip_tour_pop_up, null);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
        builder.setView(dialogView).setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishTour();
            }
        }).setNegativeButton(R.string.cancel_btn, null).setCancelable(false).show();
    }
}

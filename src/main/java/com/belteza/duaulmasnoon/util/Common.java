/*
 * Application subclass holding app-wide UI state and preference readers. selectView and the two
 * static fields track a single selected list row, deselecting the previous view on each call. The
 * colour and font-size getters read the default SharedPreferences on each call, falling back to
 * resource values when a key is unset. At start-up onCreate loads the stored Arabic font and
 * registers one typeface for the transliteration and English languages through FontManager.
 */
package com.belteza.duaulmasnoon.util;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;

import androidx.core.content.ContextCompat;

import app.fonts.Language;
import app.fonts.FontManager;

public class Common extends HLApplication {

    /**
     * Static references shared by every caller; selectedView holds a View, so it lives until the
     * next selectView call replaces it.
     */
    public static View selectedView;
    public static SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Keeps single selection: the earlier view is cleared before the new one is marked, and the
     * position set always ends with exactly one entry.
     */
    public static void selectView(View view, int position){
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        // add view to the selected pos
        selectedPositions.clear();
        selectedPositions.put(position, true);
        // set view selected
        view.setSelected(true);
        selectedView = view;
    }

    public static ColorStateList getDuaListColors() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // ColorStateList picks the first row whose states all match, so the empty row must stay
        // last to act as the fallback for any other state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},   // pressed
                new int[]{android.R.attr.state_activated}, // activated
                new int[]{android.R.attr.state_selected},  // selected
                new int[]{}                                // default
        };
        // Each colour lines up by index with the state row above; the first three share the
        // selection colour preference and default to white.
        int[] colors = new int[]{
                sharedPreferences.getInt("perfDuaListSelectionColor", ContextCompat.getColor(getAppContext(), R.color.white)),
                sharedPreferences.getInt("perfDuaListSelectionColor", ContextCompat.getColor(getAppContext(), R.color.white)),
                sharedPreferences.getInt("perfDuaListSelectionColor", ContextCompat.getColor(getAppContext(), R.color.white)),
                sharedPreferences.getInt("perfDuaListColor", ContextCompat.getColor(getAppContext(), R.color.colorPrimaryDark))
        };
        return new ColorStateList(states, colors);
    }

    public static int getFontSize() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // Falls back to the integer resource when the user has never set a size.
        return sharedPreferences.getInt("perf_font_size", getAppContext().getResources().getInteger(R.integer.fontDefaultValue));

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // apply selected font
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // The stored value is a font resource id, with a bundled font's id as the default before
        // any choice is made.
        int defaultFontResource = sharedPreferences.getInt("pref_arabic_font", R.font.alqalam_quran_majeed2);
        FontManager.applyFontPreference(defaultFontResource);
        // Transliteration and English text both use the DIN regular typeface, whatever Arabic font
        // is chosen.
        FontManager.putTypeface(Language.LANGUAGE_TRANSLITERATION, FontManager.getDinRegularFont());
        FontManager.putTypeface(Language.LANGUAGE_ENGLISH, FontManager.getDinRegularFont());
    }
}

/*
 * Hosts the preference screens in one container. The main screen is shown first, and any
 * preference that names a fragment class is instantiated by reflection and swapped in on the back
 * stack. The appearance screen offers a reset that clears all preferences but keeps the chosen
 * language, then restarts through the static instance. The restart reuses the launching intent
 * with RECREATE set, so onCreate pushes the appearance screen again.
 */
package com.belteza.duaulmasnoon.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;
import com.belteza.localemanager.settings.preferences.ArabicFontPreference;

import app.fonts.FontManager;
import app.fonts.Language;
import app.navigation.base.NavigationDrawerActivity;

public class SettingsActivity extends NavigationDrawerActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Set in onCreate and used by restartActivity and the reset dialog. That dialog runs inside a
     * static nested fragment with no other reference to the activity.
     */
    private static SettingsActivity instance;

    /**
     * Replaces whatever is in the container. With addToBackStack, the tag names the back stack
     * entry, so Back returns to the previous screen and popBackStack can remove the entry by that
     * name.
     */
    private void showFragment (Fragment fragment, boolean addToBackStack, String tag) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.duaulmasnoon_fragment_container, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.commit();

    }


    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat prefFragment, Preference preference) {
        String fragmentName = preference.getFragment();
        Fragment fragment = null;
        try {
            // The class name comes from the preference's fragment attribute. A missing class or
            // failed construction is printed and nothing is shown, but true is still returned, so
            // the default handling does not run.
            fragment = (Fragment) Class.forName(fragmentName).newInstance();
            showFragment(fragment,true,preference.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void restartActivity() {
        // Reuses the intent that started this activity, so its other extras carry over into the
        // new instance.
        Intent restartIntent = getIntent();
        restartIntent.putExtra("RECREATE",true);
        HLApplication.startActivityWithFade(instance,restartIntent,true);
    }

    public static class PreferenceMainDuaulMasnoonFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            addPreferencesFromResource(R.xml.pref_settings);
        }
    }

    public static class ApperanceThemesPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            addPreferencesFromResource(R.xml.appereance);
            Preference resetPreference = findPreference("perfResetSettings");
            resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity()).setMessage(R.string.preResetDialogMessage)
                            .setTitle(R.string.preResetTitle)
                            .setPositiveButton("Yes, RESET All", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // The language is read before clear so it can be written back; without
                            // this, a reset would drop the chosen language.
                            String language = sharedPref.getString("PREF_LANGUAGE", Language.LANGUAGE_ENGLISH.getCode());
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.clear();
                            editor.putInt("pref_arabic_font", HLApplication.getResourceId(R.font.default_arabic_font));
                            editor.putString("PREF_LANGUAGE", language);
                            FontManager.createContextForLanguage(getActivity(), language);
                            // These three flags are set to true again after the clear rather than
                            // being left absent.
                            editor.putBoolean("LANGUAGE_SET", true);

                            editor.putBoolean("DEFAULT_PREF_SET", true);
                            editor.putBoolean("PREF_TOUR_COMPLETED", true);

                            editor.commit();

                            // Re-read the appearance defaults after clearing
                            PreferenceManager.setDefaultValues(getActivity(), R.xml.appereance, true);

                            // Runs after the commit and the defaults pass, so the font read back
                            // is the one just stored above.
                            FontManager.applyFontPreference(sharedPref.getInt("pref_arabic_font", HLApplication.getResourceId(R.font.default_arabic_font)));
                            dialog.dismiss();

                            instance.restartActivity();

                        }
                    }).setNegativeButton(getActivity().getResources().getString(R.string.preResetNegativeButtonText), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    }).setCancelable(false).show();

                    // Returning false reports the click as not handled by this listener.
                    return false;
                }
            });
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            ArabicFontPreference.ArabicFontDialog dialog = null;
            // Only ArabicFontPreference gets the custom dialog; every other preference falls
            // through to the framework dialog.
            if (preference instanceof ArabicFontPreference) {
                dialog = ArabicFontPreference.ArabicFontDialog.newInstance(preference.getKey());
            }

            if (dialog != null) {
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        instance=this;

        FontManager.createContextForLanguage(this,"EN");

        // The appearance entry and everything above it are popped first, so the push at the end of
        // onCreate never stacks a second copy.
        getSupportFragmentManager().popBackStack("SETTING_APPERANCE_THEMES_FRAGMENT_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SETTING_MAIN_FRAGMENT_TAG");

        if (fragment == null) {
            fragment = new PreferenceMainDuaulMasnoonFragment();
        }

        // Added without a back stack entry, so Back from the main screen leaves the activity
        // rather than showing an empty container.
        showFragment(fragment, false,"SETTING_MAIN_FRAGMENT_TAG");

        // Set only by restartActivity. The appearance screen is pushed above the main screen, so
        // Back from it returns to the main settings.
        if(getIntent().getBooleanExtra("RECREATE",false)) {
            instance.showFragment(new ApperanceThemesPreferenceFragment(), true, "SETTING_APPERANCE_THEMES_FRAGMENT_TAG");
        }
    }
}

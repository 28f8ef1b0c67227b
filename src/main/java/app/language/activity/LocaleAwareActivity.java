/*
 * Base activity that routes its context through FontManager's localized context and, on each
 * resume, sets the window's layout direction from the default locale.
 */
package app.language.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import app.navigation.base.NavigationDrawerActivity;
import app.fonts.FontManager;
import app.fonts.Language;

import java.util.Locale;

public class LocaleAwareActivity extends NavigationDrawerActivity {
    
    /**
     * attachBaseContext
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context must go to super, because a ContextWrapper accepts only one base
        // context and getResources later reads from it.
        Context localizedContext = FontManager.getLocalizedContext(base);
        super.attachBaseContext(localizedContext);
    }
    
    /**
     * onConfigurationChanged
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FontManager.getLocalizedContext(this);
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
    }
    
    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
    }
    
    /**
     * onResume
     */
    @Override
    protected void onResume() {
        FontManager.getLocalizedContext(this);
        // Locale.getLanguage returns lowercase codes such as "ar", hence equalsIgnoreCase against
        // the uppercase enum codes.
        boolean isRtl = Locale.getDefault().getLanguage().equalsIgnoreCase(Language.LANGUAGE_ARABIC.getCode()) ||
                      Locale.getDefault().getLanguage().equalsIgnoreCase(Language.LANGUAGE_URDU.getCode());
        if (isRtl) {
            // 1 and 0 are the values of View.LAYOUT_DIRECTION_RTL and View.LAYOUT_DIRECTION_LTR.
            getWindow().getDecorView().setLayoutDirection(1);
        } else {
            getWindow().getDecorView().setLayoutDirection(0);
        }
        super.onResume();
    }
}

/*
 * Radio button that takes its typeface from FontManager when it is built; only the constructors
 * taking attributes exist, so it is created from layout XML.
 */
package com.belteza.localemanager.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.fonts.FontManager;

public class LocaleRadioButton extends AppCompatRadioButton {

    public LocaleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLocaleFont(context);
    }

    public LocaleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLocaleFont(context);
    }

    private void applyLocaleFont(Context context){
	    FontManager.applyFontToView(this);
    }
}

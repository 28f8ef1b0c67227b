/*
 * Resolves the fontName integer read from the layout attributes to a FontManager typeface. Each
 * known value from 1 to 19 maps to one getter; any other value, including an absent attribute read
 * as 0, defers to FontManager.applyFontToView. The single-argument constructor reads no attributes
 * and so applies no font at all.
 */
package com.belteza.localemanager.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.R;
import app.fonts.FontManager;

/**
 * TextView that takes its typeface from the fontName attribute,
 * or from the current locale when no known font is given.
 **/

public class LocaleTextView extends AppCompatTextView {

    /**
     * Codes compared with the fontName attribute's integer; each one selects one FontManager
     * getter below.
     */
    private static int fontStyleJameelNoori = 1;
    private static int fontStyleNoorehuda = 2;
    private static int fontStyleAlqalamQuran = 3;
    private static int fontStyleAlqalamQuranMajeed2 = 4;
    private static int fontStylePdmsSaleem = 5;
    private static int fontStyleDinRegular = 6;
    private static int fontStyleDinBold = 7;
    private static int fontStyleOpenSansRegular = 8;
    private static int fontStyleOpenSansBold = 9;
    private static int fontStyleRobotoLight = 10;
    private static int fontStyleBismellah = 11;
    private static int fontStyleManzarIndianNaskh = 12;
    private static int fontStyleDinMedium = 13;
    private static int fontStyleMuhammadiQuranic = 14;
    private static int fontStyleDinCondensedBold = 15;
    private static int fontStyleNoorehidayat = 16;
    private static int fontStyleNoorehira = 17;
    private static int fontStyleUsmanTahaNaskh = 18;
    private static int fontStyleScheherazade = 19;

    /**
     * Built in code, this view keeps the default typeface, since no attributes are read.
     */
    public LocaleTextView(Context context) {
        super(context);
    }

    public LocaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    public LocaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontFromAttributes(context, attrs);
    }

    private void applyFontFromAttributes(Context context, AttributeSet attrs) {
	    // Default style and resource are both 0, so only attributes given in the layout or its
	    // style are read.
	    TypedArray a = context.getTheme().obtainStyledAttributes(
			    attrs,
			    R.styleable.LocaleTextView,
			    0, 0);

	    Typeface tf = null;
	    // Yields 0 when fontName is not set, which matches no code and reaches the fallback
	    // branch.
	    int fontName = a.getInt(R.styleable.LocaleTextView_fontName, 0);
	    // Recycled right after reading, as only this int is needed from the array.
	    a.recycle();
	    if (fontName == fontStyleJameelNoori) {
		    tf = FontManager.getJameelNooriFont();
	    }
	    else if (fontName == fontStyleNoorehuda) {
		    tf = FontManager.getNoorehudaFont();
	    }
	    else if (fontName == fontStyleAlqalamQuran){
	    	tf = FontManager.getAlqalamQuranFont();
	    }
	    else if (fontName == fontStyleAlqalamQuranMajeed2){
	    	tf = FontManager.getAlqalamQuranMajeed2();
	    }
	    else if (fontName == fontStylePdmsSaleem){
		    tf = FontManager.getPdmsSaleemFont();
	    }
	    else if (fontName == fontStyleDinRegular){
		    tf = FontManager.getDinRegularFont();
	    }
	    else if (fontName == fontStyleDinBold){
		    tf = FontManager.getDinBoldFont();
	    }
	    else if (fontName == fontStyleOpenSansRegular){
		    tf = FontManager.getOpenSansRegularFont();
	    }
	    else if (fontName == fontStyleOpenSansBold){
		    tf = FontManager.getOpenSansBoldFont();
	    }
	    else if (fontName == fontStyleRobotoLight){
		    tf = FontManager.getRobotoLightFont();
	    }
	    else if (fontName == fontStyleBismellah){
		    tf = FontManager.getBismellahFont();
	    }
	    else if (fontName == fontStyleManzarIndianNaskh){
		    tf = FontManager.getManzarIndianNaskhFont();
	    }
	    else if (fontName == fontStyleDinMedium){
		    tf = FontManager.getDinMediumFont();
	    }
	    else if (fontName == fontStyleMuhammadiQuranic){
		    tf = FontManager.getMuhammadiQuranicFont();
	    }
	    else if (fontName == fontStyleDinCondensedBold){
		    tf = FontManager.getDinCondensedBoldFont();
	    }
	    else if (fontName == fontStyleNoorehidayat){
		    tf = FontManager.getNoorehidayatFont();
	    }
	    else if (fontName == fontStyleNoorehira){
		    tf = FontManager.getNoorehiraFont();
	    }
	    else if (fontName == fontStyleUsmanTahaNaskh){
		    tf = FontManager.getUsmanTahaNaskhFont();
	    }
	    else if (fontName == fontStyleScheherazade){
		    tf = FontManager.getScheherazadeFont();
	    }
	    else {
	    	FontManager.applyFontToView(this);
	    	return;
	    }

	    // The typeface comes from the getter chosen above.
	    this.setTypeface(tf);
    }
}

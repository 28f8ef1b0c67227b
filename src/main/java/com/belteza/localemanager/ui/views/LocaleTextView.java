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
     * The values match the fontName enum in XML. 0 or an unknown value falls back to the locale
     * font.
     */
    private static int fontStyle1 = 1;
    private static int fontStyle2 = 2;
    private static int fontStyle3 = 3;
    private static int fontStyle4 = 4;
    private static int fontStyle5 = 5;
    private static int fontStyle6 = 6;
    private static int fontStyle7 = 7;
    private static int fontStyle8 = 8;
    private static int fontStyle9 = 9;
    private static int fontStyle10 = 10;
    private static int fontStyle11 = 11;
    private static int fontStyle12 = 12;
    private static int fontStyle13 = 13;
    private static int fontStyle14 = 14;
    private static int fontStyle15 = 15;
    private static int fontStyle16 = 16;
    private static int fontStyle17 = 17;
    private static int fontStyle18 = 18;
    private static int fontStyle19 = 19;

    /**
     * Without attributes, the locale font is not applied here.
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
	    TypedArray a = context.getTheme().obtainStyledAttributes(
			    attrs,
			    R.styleable.LocaleTextView,
			    0, 0);

	    Typeface tf = null;
	    // A missing attribute reads as 0 and takes the locale fallback below.
	    int fontName = a.getInt(R.styleable.LocaleTextView_fontName, 0);
	    a.recycle();
	    if (fontName == fontStyle1) {
		    tf = FontManager.getJameelNooriFont();
	    }
	    else if (fontName == fontStyle2) {
		    tf = FontManager.getNoorehudaFont();
	    }
	    else if (fontName == fontStyle3){
	    	tf = FontManager.getAlqalamQuranFont();
	    }
	    else if (fontName == fontStyle4){
	    	tf = FontManager.getAlqalamQuranMajeed2();
	    }
	    else if (fontName == fontStyle5){
		    tf = FontManager.getPdmsSaleemFont();
	    }
	    else if (fontName == fontStyle6){
		    tf = FontManager.getDinRegularFont();
	    }
	    else if (fontName == fontStyle7){
		    tf = FontManager.getDinBoldFont();
	    }
	    else if (fontName == fontStyle8){
		    tf = FontManager.getOpenSansRegularFont();
	    }
	    else if (fontName == fontStyle9){
		    tf = FontManager.getOpenSansBoldFont();
	    }
	    else if (fontName == fontStyle10){
		    tf = FontManager.getRobotoLightFont();
	    }
	    else if (fontName == fontStyle11){
		    tf = FontManager.getBismellahFont();
	    }
	    else if (fontName == fontStyle12){
		    tf = FontManager.getManzarIndianNaskhFont();
	    }
	    else if (fontName == fontStyle13){
		    tf = FontManager.getDinMediumFont();
	    }
	    else if (fontName == fontStyle14){
		    tf = FontManager.getMuhammadiQuranicFont();
	    }
	    else if (fontName == fontStyle15){
		    tf = FontManager.getDinCondensedBoldFont();
	    }
	    else if (fontName == fontStyle16){
		    tf = FontManager.getNoorehidayatFont();
	    }
	    else if (fontName == fontStyle17){
		    tf = FontManager.getNoorehiraFont();
	    }
	    else if (fontName == fontStyle18){
		    tf = FontManager.getUsmanTahaNaskhFont();
	    }
	    else if (fontName == fontStyle19){
		    tf = FontManager.getScheherazadeFont();
	    }
	    else {
	    	// Returns early so setTypeface is not called with a null tf.
	    	FontManager.applyFontToView(this);
	    	return;
	    }

	    this.setTypeface(tf);
    }
}

/*
 * Settings preference that lets the user pick an Arabic font from a list of font resources named
 * by the arabicFonts attribute. The preference reads that list into fontArray at construction; its
 * nested dialog fragment builds one TextView per font, each rendered in its own typeface. The
 * persisted value is the chosen font's resource id, with the row matching it highlighted. A tap on
 * a row persists its id, applies it through FontManager and dismisses the dialog.
 */
package com.belteza.localemanager.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.DialogPreference;

import app.R;
import app.resources.FontIds;
import app.fonts.FontManager;

import com.belteza.common.util.HLApplication;

public class ArabicFontPreference extends DialogPreference {

    /**
     * Typed array of font resource ids; it is read by the dialog each time it binds, so it is kept
     * open rather than recycled.
     */
    private TypedArray fontArray;     // Dialog's possible values

    public ArabicFontPreference(Context context) {
        this(context, null);
    }

    public ArabicFontPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public ArabicFontPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    /**
     * Every shorter constructor chains here, so the font list is loaded whatever way the
     * preference is created.
     */
    public ArabicFontPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.arabicFontPreference, defStyleAttr, 0);

        try {
            // Yields -1 when the attribute is missing from the XML.
            int entriesResId =
                    attributes.getResourceId(R.styleable.arabicFontPreference_arabicFonts, -1);
            fontArray = getContext().getResources()
                    .obtainTypedArray(entriesResId);
        } finally {
            // Only the styled attributes are recycled here; fontArray stays live for the dialog.
            attributes.recycle();
        }
        // Clears the dialog title so the dialog shows only the font list.
        setDialogTitle((CharSequence) null);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.layout_arabic_font;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getString(index);
    }

    /**
     * Left empty: the stored id is read directly with getPersistedInt when the dialog binds, so
     * nothing is loaded here.
     */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
    }

    @Override
    public CharSequence getSummary() {
        // A fixed string, so the summary never reflects the current font.
        return "Select Arabic Font";
    }

    /**
     * Dialog fragment showing the fonts; it finds its preference through the "key" argument set in
     * newInstance.
     */
    public static class ArabicFontDialog extends androidx.preference.PreferenceDialogFragmentCompat {

        private ArabicFontPreference preference;

        public static ArabicFontDialog newInstance(String key) {
            final Bundle args = new Bundle();
            args.putString("key", key);
            final ArabicFontDialog arabicFontDialog = new ArabicFontDialog();
            arabicFontDialog.setArguments(args);
            return arabicFontDialog;
        }

        @Override
        protected View onCreateDialogView(Context context){
            // Cached here because onBindDialogView, which runs later, reads fontArray and the
            // persisted id through it.
            preference = (ArabicFontPreference) getPreference();
            return super.onCreateDialogView(context);
        }

        @Override
        protected void onBindDialogView(View view){
            super.onBindDialogView(view);
            LinearLayout layout = view.findViewById(R.id.arabic_fonts);
            // When nothing has been stored yet, the app-wide default Arabic font id counts as
            // selected.
            int selectedFont = preference.getPersistedInt(
                    HLApplication.getResourceId(FontIds.default_arabic_font));

            // Builds one row per entry in the array, in array order.
            for (int i = 0; i < preference.fontArray.length(); i++){
                int resourceId = preference.fontArray.getResourceId(i, -1);
                Typeface typeface = FontManager.loadTypeface(resourceId);
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.arabic_font_row_layout, (ViewGroup)view, false
                );
                textView.setTypeface(typeface);
                // Highlights only the row whose resource id equals the stored id.
                if (selectedFont == resourceId){
                    Drawable selectedDrawable = getActivity().getResources().getDrawable(
                            R.drawable.selected_background
                    );
                    textView.setBackground(selectedDrawable);
                    textView.setTextColor(getActivity().getResources().getColor(
                            R.color.selectedArabicFontForeground
                    ));
                }

                // Copies the id into a final local for the click lambda.
                final int id = resourceId;
                textView.setOnClickListener(view1 -> {
                    // Stores the id, applies it at once and closes the dialog, with no confirm
                    // button needed.
                    preference.persistInt(id);
                    FontManager.applyFontPreference(id);
                    getDialog().dismiss();
                });
                layout.addView(textView);
            }
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            if (positiveResult) {
                // Resets the summary from getSummary, which yields the same fixed string.
                preference.setSummary(preference.getSummary());
            }
        }
    }
}

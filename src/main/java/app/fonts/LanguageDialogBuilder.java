/*
 * Builds and shows a non-cancelable dialog for choosing the app language, relying on FontManager
 * for fonts, for the current language and for saving the choice. A caller gets an instance from
 * forActivity, sets the button texts and an optional listener through the chained setters, and
 * calls show last. show inflates the radio-button layout and restyles some labels with
 * Arabic-script fonts according to the current language. It also checks the button of the current
 * language, and on a positive click maps the checked label back to a Language before notifying the
 * listener.
 */
package app.fonts;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LanguageDialogBuilder
{
  /**
   * Set only by forActivity; show needs it to inflate the layout, build the dialog and read string
   * resources, so instances must come from forActivity.
   */
  private Activity activity;
  /**
   * Optional; both button handlers skip the callback when it is null.
   */
  private DialogClickListener listener;
  /**
   * String resource ids for the buttons; they stay 0 unless the setters are called before show.
   */
  private int positiveButtonTextRes;
  private int negativeButtonTextRes;
  
  /**
   * for Activity
   */
  public static LanguageDialogBuilder forActivity(Activity activity) {
      LanguageDialogBuilder builder = new LanguageDialogBuilder();
      builder.activity = activity;
      return builder;
  }
  
  /**
   * apply Typeface To Substring
   */
  private void applyTypefaceToSubstring(TextView textView, String substringToStylize, Typeface typeface, float factor) {
    // A null view, e.g. an id not found in the layout, is skipped silently.
    if (textView != null) {
      // Rebuilding from the plain string drops any styling the label already had, and only the
      // first occurrence of the substring is styled; if the substring is absent, the label is left
      // as is.
      String text = textView.getText().toString();
      if (text.contains(substringToStylize)) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new CustomTypefaceSpan(typeface), text.indexOf(
                    substringToStylize), text.indexOf(substringToStylize) + substringToStylize.length(), 
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A factor of exactly 1.0, zero or a negative value adds no size span; 1.2f enlarges the
        // run by a fifth.
        if (factor != 1.0f && factor > 0) {
          spannableStringBuilder.setSpan(new RelativeSizeSpan(factor), text.indexOf(substringToStylize), text.indexOf(substringToStylize) + 
                    substringToStylize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        }
        textView.setText(spannableStringBuilder);
      } 
    } 
  }
  
  /**
   * apply Typefaces To Substrings
   */
  private void applyTypefacesToSubstrings(TextView textView, HashMap<String, Typeface> substringsToTypefaces, float factor) {
    if (textView != null) {
      String text = textView.getText().toString();
      // The label is rebuilt piece by piece: for each key found, the text from the last copied
      // position up to that key's end is appended, so the builder's indices equal the original
      // text's and startIndex and endIndex can be reused for the spans.
      int lastPosition = 0;
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
      // Keys are handled in the map's iteration order, which is why callers pass a LinkedHashMap,
      // and each found key must start at or after the end of the previous one; e.g. text "xAyB"
      // with keys A then B appends "xA" with a span at [1, 2), then "yB" with a span at [3, 4).
      for (Map.Entry<String, Typeface> entry : substringsToTypefaces.entrySet()) {
        if (text.contains(entry.getKey())) {
          int startIndex = text.indexOf(entry.getKey());
          int endIndex = startIndex + entry.getKey().length();
          spannableStringBuilder.append(text.substring(lastPosition, endIndex));
          lastPosition = endIndex;
          spannableStringBuilder.setSpan(new CustomTypefaceSpan(entry.getValue()), startIndex, endIndex, 
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          if (factor != 1.0f && factor > 0) {
            spannableStringBuilder.setSpan(new RelativeSizeSpan(factor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
          }
        } 
      } 
      // Whatever follows the last styled key, or the whole text when no key was found, is appended
      // unstyled.
      String remaining = text.substring(lastPosition, text.length());
      spannableStringBuilder.append(remaining);
      textView.setText(spannableStringBuilder);
    } 
  }
  
  /**
   * Set the text resource of the positive button.
   */
  public LanguageDialogBuilder setPositiveButtonTextRes(int positiveButtonTextRes) {
      // Each setter returns this so calls can be chained before show.
      this.positiveButtonTextRes = positiveButtonTextRes;
      return this;
  }
  
  /**
   * Set the text resource of the negative button.
   */
  public LanguageDialogBuilder setNegativeButtonTextRes(int negativeButtonTextRes) {
      this.negativeButtonTextRes = negativeButtonTextRes;
      return this;
  }
  
  /**
   * Set the listener which will notify you when the user has clicked either the positive or negative buttons. 
   */
  public LanguageDialogBuilder setDialogListener(DialogClickListener dialogListener) {
      this.listener = dialogListener;
      return this;
  }
  
  /**
   * show
   */
  public void show() {
    // The view is inflated without a parent and handed to the dialog below, which attaches it.
    View alertDialogView = LayoutInflater.from(this.activity).inflate(R.layout.layout_select_language, null);
    // On API 22 and lower the Gujarati option is hidden, and GONE also frees its space in the
    // layout.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && alertDialogView.findViewById(R.id.lang_gujarati) != null)
      (alertDialogView.findViewById(R.id.lang_gujarati)).setVisibility(View.GONE); 
    RadioButton transliterationLanguageButton = alertDialogView.findViewById(R.id.lang_transliteration);
    RadioButton englishLanguageButton = alertDialogView.findViewById(R.id.lang_english);
    RadioButton urduLanguageButton = alertDialogView.findViewById(R.id.lang_urdu);
    RadioButton arabicLanguageButton = alertDialogView.findViewById(R.id.lang_arabic);
    RadioButton hindiLanguageButton = alertDialogView.findViewById(R.id.lang_hindi);
    RadioButton tamilLanguageButton = alertDialogView.findViewById(R.id.lang_tamil);
    RadioButton bengaliLanguageButton = alertDialogView.findViewById(R.id.lang_bengali);
    RadioButton gujaratiLanguageButton = alertDialogView.findViewById(R.id.lang_gujarati);
    RadioButton malayalamLanguageButton = alertDialogView.findViewById(R.id.lang_malayalam);
    Typeface jameelTF = FontManager.getJameelNooriFont();
    Typeface alqalamUrdu = FontManager.getAlqalamQuranMajeed2();
    // currentLanguage is compared with equals below, so it must not be null.
    String currentLanguage = FontManager.getCurrentLanguage();
    // For Urdu and Arabic, most labels get an Arabic-script run restyled; for any other language
    // only the Arabic and Urdu labels are touched. Each substring must occur in the label text
    // exactly as it comes from the layout, or that label stays unstyled.
    if (currentLanguage.equals(Language.LANGUAGE_URDU.getCode())) {
      applyTypefaceToSubstring(englishLanguageButton, "\u0627\u0646\u06af\u0644\u0634", jameelTF, 1.2f);
      // Insertion order matters here: the first key must come before the second in the Arabic
      // label's text.
      LinkedHashMap<String, Typeface> arabicStringsToTypefaces = new LinkedHashMap<>();
      arabicStringsToTypefaces.put("\u0639\u0631\u0628\u06cc", jameelTF);
      arabicStringsToTypefaces.put("\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u0639\u0631\u0628\u06cc\u06c3", alqalamUrdu);
      applyTypefacesToSubstrings(arabicLanguageButton, arabicStringsToTypefaces, 1.1f);
      applyTypefaceToSubstring(urduLanguageButton, "\u0627\u0631\u062f\u0648", jameelTF, 1.4f);
      applyTypefaceToSubstring(hindiLanguageButton, "\u06c1\u0646\u062f\u06cc", jameelTF, 1.2f);
      applyTypefaceToSubstring(gujaratiLanguageButton, "\u06af\u062c\u0631\u0627\u062a\u06cc", jameelTF, 1.1f);
      applyTypefaceToSubstring(tamilLanguageButton, "\u062a\u0627\u0645\u0644", jameelTF, 1.1f);
      applyTypefaceToSubstring(bengaliLanguageButton, "\u0628\u0646\u06af\u0627\u0644\u06cc", jameelTF, 1.1f);
      applyTypefaceToSubstring(malayalamLanguageButton, "\u0645\u0644\u06cc\u0627\u0644\u0645", jameelTF, 1.1f);
    } else if (currentLanguage.equals(Language.LANGUAGE_ARABIC.getCode())) {
      applyTypefaceToSubstring(englishLanguageButton, "\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u0625\u0646\u062c\u0644\u06cc\u0632\u06cc\u06c3", alqalamUrdu, 1.1f);
      // As above, the first key must come before the second in the Urdu label's text.
      LinkedHashMap<String, Typeface> alqalamStringsToTypefaces = new LinkedHashMap<>();
      alqalamStringsToTypefaces.put("\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u0623\u0631\u062f\u06cc\u06c3", alqalamUrdu);
      alqalamStringsToTypefaces.put("\u0627\u0631\u062f\u0648", jameelTF);
      applyTypefacesToSubstrings(urduLanguageButton, alqalamStringsToTypefaces, 1.1f);
      applyTypefaceToSubstring(arabicLanguageButton, "\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u0639\u0631\u0628\u06cc\u06c3", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(transliterationLanguageButton, "\u0631\u0648\u0645\u06cc\u0646 \u0627\u0644\u0625\u0646\u062c\u0644\u06cc\u0632\u06cc\u06c3", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(hindiLanguageButton, "\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u06c1\u0646\u062f\u06cc\u06c3", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(gujaratiLanguageButton, "\u0627\u0644\u0644\u063a\u06c3\u0627\u0644\u063a\u0648\u062c\u0627\u0631\u0627\u062a\u064a\u0629", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(tamilLanguageButton, "\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u062a\u0627\u0645\u06cc\u0644\u06cc\u06c3", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(bengaliLanguageButton, "\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u0628\u0646\u063a\u0627\u0644\u06cc\u06c3", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(malayalamLanguageButton, "\u0627\u0644\u0645\u0627\u0644\u0627\u064a\u0627\u0644\u0627\u0645\u064a\u0629", alqalamUrdu, 1.1f);
    } else {
      applyTypefaceToSubstring(arabicLanguageButton, "\u0627\u0644\u0644\u063a\u06c3 \u0627\u0644\u0639\u0631\u0628\u06cc\u06c3", alqalamUrdu, 1.1f);
      applyTypefaceToSubstring(urduLanguageButton, "\u0627\u0631\u062f\u0648", jameelTF, 1.4f);
    } 
    // If the code matches none of these, no button starts checked, and a positive click with
    // nothing selected saves nothing.
    if (currentLanguage.equals(Language.LANGUAGE_TRANSLITERATION.getCode())) {
      transliterationLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_ENGLISH.getCode())) {
      englishLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_URDU.getCode())) {
      urduLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_ARABIC.getCode())) {
      arabicLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_HINDI.getCode())) {
      hindiLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_TAMIL.getCode())) {
      tamilLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_BENGALI.getCode())) {
      bengaliLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_GUJARATI.getCode())) {
      gujaratiLanguageButton.setChecked(true);
    } else if (currentLanguage.equals(Language.LANGUAGE_MALAYALAM.getCode())) {
      malayalamLanguageButton.setChecked(true);
    } 
    // Dialog settings are chained on the builder; the final call shows it after the preceding chained call
    // with false.
    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this.activity);
    // setCancelable(false) stops back presses and outside touches from closing the dialog, so it
    // closes only through one of the two buttons.
    alertDialogBuilder.setView(alertDialogView).setPositiveButton(this.positiveButtonTextRes, (dialog, id) -> {
      // getCheckedRadioButtonId returns -1 when nothing is checked, findViewById(-1) then gives
      // null, and the check below turns that into an empty label.
      int selectedRadioButtonId = ((RadioGroup)alertDialogView.findViewById(R.id.radioLanguage)).getCheckedRadioButtonId();
      RadioButton radioButton = alertDialogView.findViewById(selectedRadioButtonId);
      // The language is identified by comparing the button label with localized strings, so label
      // text must equal those strings exactly, styling aside. With no button checked nothing
      // matches.
      String selectedLanguage = radioButton != null ? radioButton.getText().toString() : "";
      Language language = null;
      if (selectedLanguage.equals(this.activity.getString(R.string.languageTransliteration))) {
        language = Language.LANGUAGE_TRANSLITERATION;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageEnglish))) {
        language = Language.LANGUAGE_ENGLISH;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageUrdu))) {
        language = Language.LANGUAGE_URDU;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageArabic))) {
        language = Language.LANGUAGE_ARABIC;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageHindi))) {
        language = Language.LANGUAGE_HINDI;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageTamil))) {
        language = Language.LANGUAGE_TAMIL;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageBengali))) {
        language = Language.LANGUAGE_BENGALI;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageGujarati))) {
        language = Language.LANGUAGE_GUJARATI;
      } else if (selectedLanguage.equals(this.activity.getString(R.string.languageMalayalam))) {
        language = Language.LANGUAGE_MALAYALAM;
      } 
      // A label that matches no string leaves language null and the saved preference unchanged,
      // but FontManager and the listener are still called.
      if (language != null)
        FontManager.saveLanguagePreference(language.getCode());
      // The return value is discarded, and the call runs whatever was selected.
      FontManager.getLocalizedContext(this.activity);
      if (this.listener != null)
        this.listener.onPositiveClick(dialog, id); 
    }).setNegativeButton(this.negativeButtonTextRes, (dialog, id) -> {
      // The negative button only forwards to the listener; nothing is saved.
      if (this.listener != null)
        this.listener.onNegativeClick(dialog, id); 
    }).setCancelable(false).show();
  }
}

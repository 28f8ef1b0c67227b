/*
 * Supplies typefaces, locale-aware contexts and styled text for the app's UI, all through static
 * methods on shared static state. Each named font is loaded lazily through loadTypeface and kept
 * in its own static field. typefaceCache maps a Language to its typeface, and getCurrentTypeface
 * combines that map with the language code saved under PREF_LANGUAGE. applyFontPreference rewrites
 * the Arabic entry of that map, so it has to run before views are styled for the choice to show.
 * Text styling runs decorateArabicText first and then applySpans, and the locale helpers build
 * contexts from the same saved language code.
 */
package app.fonts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import app.R;

import com.belteza.common.util.HLApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontManager {

    /**
     * One field per bundled font, each null until its getter first loads it and then kept for the
     * rest of the process; a load that fails stores Typeface.DEFAULT, so the failed load is not
     * retried.
     */
    private static Typeface alqalamQuranFont;
    private static Typeface alqalamQuranMajeed2Font;
    private static Typeface bismellahFont;
    private static Typeface dinBoldFont;
    private static Typeface dinCondensedBoldFont;
    private static Typeface dinMediumFont;
    private static Typeface dinRegularFont;
    private static Typeface jameelNooriFont;
    private static Typeface manzarIndianNaskhFont;
    private static Typeface muhammadiQuranicFont;
    private static Typeface noorehidayatFont;
    private static Typeface noorehiraFont;
    private static Typeface noorehudaFont;
    private static Typeface openSansBoldFont;
    private static Typeface openSansRegularFont;
    private static Typeface pdmsSaleemFont;
    private static Typeface robotoLightFont;
    private static Typeface scheherazadeFont;
    private static Typeface usmanTahaNaskhFont;
    /**
     * Per-language typeface choice read by getTypeface. A ConcurrentHashMap accepts no null key or
     * value, so putTypeface with a null language or typeface throws NullPointerException instead
     * of storing it.
     */
    private static final Map<Language, Typeface> typefaceCache = new ConcurrentHashMap<>();

    // Maps honorific symbols to their ligature code points and renders honorific phrases in the Nastaleeq font.
    public static SpannableStringBuilder decorateArabicText(String str) {
        // TextUtils.isEmpty is true for null as well as for the empty string, so both return an
        // empty builder with no spans.
        if (TextUtils.isEmpty(str)) {
            return new SpannableStringBuilder("");
        }
        // Each replace swaps one char for one char, so text keeps the length of str and every
        // index found in text is valid in the builder made from it. Replacing before the search
        // lets the swapped-in characters be matched by the single-character entries below.
        String text = str.replace('\u0606', '\ufddf').replace('\u0607', '\ufde1').replace('\u0605', '\ufddd').replace('\u0604', '\ufddb').replace('\u0608', '\ufde3').replace('\ue001', '\ufde4');
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Some entries are prefixes of longer ones with the same opening, so where a longer one
        // appears the shorter one also matches its start, and a second span of the same typeface
        // is set over that part.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645");
        arrayList.add("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u062a\u0639\u0627\u0644\u06cc\u0670 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0645\u0627");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u062a\u0639\u0627\u0644\u06cc\u0670 \u0639\u0646\u06c1\u0645\u0627");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0645");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u062a\u0639\u0627\u0644\u06cc\u0670 \u0639\u0646\u06c1\u0645");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0627");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u062a\u0639\u0627\u0644\u06cc\u0670 \u0639\u0646\u06c1\u0627");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1");
        arrayList.add("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u062a\u0639\u0627\u0644\u06cc\u0670 \u0639\u0646\u06c1");
        arrayList.add("\u0631\u062d\u0645\u062a \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1");
        arrayList.add("\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645");
        arrayList.add("\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645");
        arrayList.add("\ufdfa");
        arrayList.add("\ufddf");
        arrayList.add("\ufde0");
        arrayList.add("\ufde1");
        arrayList.add("\ufde2");
        arrayList.add("\ufddd");
        arrayList.add("\ufdde");
        arrayList.add("\ufddb");
        arrayList.add("\ufddc");
        arrayList.add("\ufdeb");
        arrayList.add("\ufdec");
        arrayList.add("\ufde3");
        arrayList.add("\ufde4");
        arrayList.add("\ufde6");
        arrayList.add("\ufde7");
        arrayList.add("\ufde8");
        for (String phrase : arrayList) {
            int end;
            // The next search starts where the previous match ended, so adjacent repeats of the
            // same phrase are each styled.
            for (int start = text.indexOf(phrase); start >= 0; start = text.indexOf(phrase, end)) {
                // Every entry is non-empty, so end is always greater than start and the search
                // moves forward; for a three-char phrase found at 10, end is 13 and the next
                // search starts at 13.
                end = phrase.length() + start;
                // Exclusive at both ends, so text typed at either edge of a phrase does not take
                // the Nastaleeq typeface.
                spannableStringBuilder.setSpan(new CustomTypefaceSpan(FontManager.getJameelNooriFont()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Sets a copy of each given span over every match of regex and returns the same builder,
     * changed in place. Matching reads only the builder's characters; spans already on it, such as
     * those from decorateArabicText, stay and may overlap the new ones.
     */
    public static SpannableStringBuilder applySpans(SpannableStringBuilder spannableStringBuilder, String regex, Object ... spans) {
        Matcher matcher = Pattern.compile(regex).matcher(spannableStringBuilder);
        while (matcher.find()) {
            for (Object span : spans) {
                // A failure on one span is printed and skipped, so the other spans for that match
                // and all later matches are still set.
                try {
                    // Handing the same object to every match would leave it only on the last one,
                    // since setSpan moves an attached span; each match instead gets what
                    // SpanCopier.copySpan returns.
                    spannableStringBuilder.setSpan(SpanCopier.copySpan(span), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Styles runs enclosed by a two-character opening marker and a two-character closing marker.
     * The spans cover the markers as well as the text between them, because applySpans uses the
     * bounds of the whole match.
     */
    public static SpannableStringBuilder styleQuotedText(String text, Object ... spans) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        // Each literal backslash-n pair becomes a real newline before decoration, so all offsets
        // below refer to the converted text.
        SpannableStringBuilder spannableStringBuilder = FontManager.decorateArabicText(text.replace("\\n", "\n"));
        // The lazy group ends each match at the nearest closing marker, so two marked runs on one
        // line give two matches rather than one spanning the text between them; since dot does not
        // match a newline, a marked run cannot cross a line break.
        FontManager.applySpans(spannableStringBuilder, "\u2019\u2019" + "(.*?)" + "\u2018\u2018", spans);
        return spannableStringBuilder;
    }

    /**
     * Falls back to the languageDefault string when no code has been saved; getCurrentLanguage
     * reads the same key through the application context.
     */
    public static String getLanguagePreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_LANGUAGE", context.getString(R.string.languageDefault));
    }

    /**
     * For -42 the string is "-42"; the minus sign is copied unchanged and the two digits are
     * looked up in the numbers array.
     */
    public static String localizeNumber(Context context, int number) {
        return FontManager.localizeDigits(context, String.valueOf(number));
    }

    public static String localizeDigits(Context context, String text) {
        StringBuilder stringBuilder = new StringBuilder();
        // Indexed by digit value, so the array needs entries for 0 through 9; a shorter array
        // throws ArrayIndexOutOfBoundsException on the first digit beyond its end.
        String[] digits = context.getResources().getStringArray(R.array.numbers);
        int next;
        for (int index = 0; index < text.length(); index = next) {
            next = index + 1;
            String character = text.substring(index, next);
            // Each char is tested alone. TextUtils.isDigitsOnly accepts any Unicode decimal digit
            // and Integer.valueOf parses those too, so a digit from another script is replaced by
            // the entry for its value; every other char passes through unchanged, and empty text
            // returns an empty string.
            if (TextUtils.isDigitsOnly(character)) {
                character = digits[Integer.valueOf(character)];
            }
            stringBuilder.append(character);
        }
        return stringBuilder.toString();
    }

    public static void applyFontToMenuItem(MenuItem menuItem) {
        // The typeface is read once here; a later language change does not alter a title already
        // set, so the item must be styled again to follow it.
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // Covers the whole title, so the current language typeface applies to every char.
        spannableString.setSpan(new CustomTypefaceSpan(FontManager.getCurrentTypeface()), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    public static void applyFontToView(TextView textView) {
        // Uses the typeface of the saved language at the time of the call; the view does not
        // follow later changes.
        textView.setTypeface(FontManager.getCurrentTypeface());
    }

    /**
     * Any entry stored here wins over the fallback in getTypeface, which is how
     * applyFontPreference overrides the Arabic choice.
     */
    public static void putTypeface(Language language, Typeface typeface) {
        typefaceCache.put(language, typeface);
    }

    public static Context createContextForLanguage(Context context, String languageCode) {
        String country = "";
        // The transliteration code is turned into English with country IN; any other code is used
        // as given with an empty country. A null languageCode throws NullPointerException here.
        if (languageCode.equals(Language.LANGUAGE_TRANSLITERATION.getCode())) {
            languageCode = Language.LANGUAGE_ENGLISH.getCode();
            country = "IN";
        }
        return FontManager.createLocalizedContext(context, languageCode, country);
    }

    private static Context createLocalizedContext(Context context, String languageCode, String country) {
        Locale locale = new Locale(languageCode, country);
        Configuration configuration = context.getResources().getConfiguration();
        // Locale.setDefault changes the JVM-wide default, so locale-sensitive formatting anywhere
        // in the process follows this language afterwards, not just the returned context.
        Locale.setDefault(locale);
        // From API 24 a new context is built from the changed configuration and returned; below
        // that, the passed context's resources are updated in place and that same context comes
        // back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);
            return context;
        }
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    public static Typeface getAlqalamQuranFont() {
        // Same lazy pattern as every font getter here: the first call loads through loadTypeface
        // and later calls return the stored object.
        if (alqalamQuranFont == null) {
            alqalamQuranFont = FontManager.loadTypeface(R.font.alqalam_quran);
        }
        return alqalamQuranFont;
    }

    public static Typeface getAlqalamQuranMajeed2() {
        if (alqalamQuranMajeed2Font == null) {
            alqalamQuranMajeed2Font = FontManager.loadTypeface(R.font.alqalam_quran_majeed2);
        }
        return alqalamQuranMajeed2Font;
    }

    public static Typeface getBismellahFont() {
        if (bismellahFont == null) {
            bismellahFont = FontManager.loadTypeface(R.font.bismellah_2);
        }
        return bismellahFont;
    }

    public static Typeface getDinBoldFont() {
        if (dinBoldFont == null) {
            dinBoldFont = FontManager.loadTypeface(R.font.din_bold);
        }
        return dinBoldFont;
    }

    public static Typeface getDinCondensedBoldFont() {
        if (dinCondensedBoldFont == null) {
            dinCondensedBoldFont = FontManager.loadTypeface(R.font.din_condensed_bold);
        }
        return dinCondensedBoldFont;
    }

    public static Typeface getDinMediumFont() {
        if (dinMediumFont == null) {
            dinMediumFont = FontManager.loadTypeface(R.font.din_medium);
        }
        return dinMediumFont;
    }

    public static Typeface getDinRegularFont() {
        if (dinRegularFont == null) {
            dinRegularFont = FontManager.loadTypeface(R.font.din_regular);
        }
        return dinRegularFont;
    }

    public static Typeface getJameelNooriFont() {
        if (jameelNooriFont == null) {
            jameelNooriFont = FontManager.loadTypeface(R.font.jameel_noori_nastaleeq);
        }
        return jameelNooriFont;
    }

    public static String getCurrentLanguage() {
        // Same key and default as getLanguagePreference, but through the application context, so
        // it can be called without a Context.
        return PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext()).getString("PREF_LANGUAGE", HLApplication.getAppContext().getString(R.string.languageDefault));
    }

    public static Typeface getCurrentTypeface() {
        // The saved code is read on every call, so a code saved with saveLanguagePreference takes
        // effect on the next call; the typeface itself comes from getTypeface, which caches per
        // language.
        return FontManager.getTypeface(Language.fromCode(FontManager.getCurrentLanguage()));
    }

    public static Typeface getManzarIndianNaskhFont() {
        if (manzarIndianNaskhFont == null) {
            manzarIndianNaskhFont = FontManager.loadTypeface(R.font.manzar_indian_naskh);
        }
        return manzarIndianNaskhFont;
    }

    public static Typeface getMuhammadiQuranicFont() {
        if (muhammadiQuranicFont == null) {
            muhammadiQuranicFont = FontManager.loadTypeface(R.font.muhammadi_quranic);
        }
        return muhammadiQuranicFont;
    }

    public static Typeface getNoorehudaFont() {
        if (noorehudaFont == null) {
            noorehudaFont = FontManager.loadTypeface(R.font.noorehuda);
        }
        return noorehudaFont;
    }

    public static Typeface getNoorehidayatFont() {
        if (noorehidayatFont == null) {
            noorehidayatFont = FontManager.loadTypeface(R.font.noorehidayat);
        }
        return noorehidayatFont;
    }

    public static Typeface getNoorehiraFont() {
        if (noorehiraFont == null) {
            noorehiraFont = FontManager.loadTypeface(R.font.noorehira);
        }
        return noorehiraFont;
    }

    public static Typeface getOpenSansBoldFont() {
        if (openSansBoldFont == null) {
            openSansBoldFont = FontManager.loadTypeface(R.font.opensans_bold);
        }
        return openSansBoldFont;
    }

    public static Typeface getOpenSansRegularFont() {
        if (openSansRegularFont == null) {
            openSansRegularFont = FontManager.loadTypeface(R.font.opensans_regular);
        }
        return openSansRegularFont;
    }

    public static Typeface getPdmsSaleemFont() {
        if (pdmsSaleemFont == null) {
            pdmsSaleemFont = FontManager.loadTypeface(R.font.pdms_saleem_quran_font);
        }
        return pdmsSaleemFont;
    }

    public static Typeface getRobotoLightFont() {
        if (robotoLightFont == null) {
            robotoLightFont = FontManager.loadTypeface(R.font.roboto_light);
        }
        return robotoLightFont;
    }

    public static Typeface getScheherazadeFont() {
        if (scheherazadeFont == null) {
            scheherazadeFont = FontManager.loadTypeface(R.font.scheherazade_regular);
        }
        return scheherazadeFont;
    }

    public static Typeface getUsmanTahaNaskhFont() {
        if (usmanTahaNaskhFont == null) {
            usmanTahaNaskhFont = FontManager.loadTypeface(R.font.usman_taha_naskh);
        }
        return usmanTahaNaskhFont;
    }

    public static Typeface getTypeface(Language language) {
        Typeface typeface = typefaceCache.get(language);
        if (typeface == null) {
            // Fallback used only when no entry exists: Urdu gets the Nastaleeq font, Arabic the
            // second Alqalam font, every other language Typeface.DEFAULT. Once stored it is
            // returned from the map, so only a later putTypeface, as applyFontPreference does for
            // Arabic, changes it.
            typeface = language == Language.LANGUAGE_URDU ? FontManager.getJameelNooriFont() : (language == Language.LANGUAGE_ARABIC ? FontManager.getAlqalamQuranMajeed2() : Typeface.DEFAULT);
            FontManager.putTypeface(language, typeface);
        }
        return typeface;
    }

    public static Typeface loadTypeface(int fontId) {
        try {
            // Any exception from the lookup, such as a missing font resource, yields
            // Typeface.DEFAULT instead of propagating.
            return ResourcesCompat.getFont(HLApplication.getAppContext(), fontId);
        } catch (Exception exception) {
            return Typeface.DEFAULT;
        }
    }

    public static void saveLanguagePreference(String languageCode) {
        // commit writes synchronously and its boolean result is dropped. No cached typeface is
        // cleared; getCurrentTypeface follows the new code because it reads the preference on each
        // call.
        PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext()).edit().putString("PREF_LANGUAGE", languageCode).commit();
    }

    public static boolean isRightToLeft(Context context) {
        // The layout direction of the configuration's primary locale.
        return TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static void applyFontPreference(int fontId) {
        // The placeholder id is swapped for whatever HLApplication.getResourceId returns for it,
        // and that value then goes through the same chain below.
        if (fontId == R.font.default_arabic_font) {
            fontId = HLApplication.getResourceId(fontId);
        }
        Typeface typeface;
        if (fontId == R.font.alqalam_quran) {
            typeface = FontManager.getAlqalamQuranFont();
        } else if (fontId == R.font.alqalam_quran_majeed2) {
            typeface = FontManager.getAlqalamQuranMajeed2();
        } else {
            if (fontId == R.font.pdms_saleem_quran_font) {
                typeface = FontManager.getPdmsSaleemFont();
            } else if (fontId == R.font.noorehuda) {
                typeface = FontManager.getNoorehudaFont();
            } else if (fontId == R.font.noorehidayat) {
                typeface = FontManager.getNoorehidayatFont();
            } else if (fontId == R.font.noorehira) {
                typeface = FontManager.getNoorehiraFont();
            } else if (fontId == R.font.muhammadi_quranic) {
                typeface = FontManager.getMuhammadiQuranicFont();
            } else if (fontId == R.font.usman_taha_naskh) {
                typeface = FontManager.getUsmanTahaNaskhFont();
            } else if (fontId == R.font.scheherazade_regular) {
                typeface = FontManager.getScheherazadeFont();
            } else {
                // An id matching none of the listed fonts returns without storing anything, so the
                // Arabic entry keeps whatever typeface it had before.
                if (fontId != R.font.manzar_indian_naskh) return;
                typeface = FontManager.getManzarIndianNaskhFont();
            }
        }
        // Only the Arabic entry is replaced, so getTypeface(LANGUAGE_ARABIC), and
        // getCurrentTypeface while Arabic is saved, return the chosen font; the noorehira id, for
        // example, stores getNoorehiraFont there.
        FontManager.putTypeface(Language.LANGUAGE_ARABIC, typeface);
    }

    public static Context getLocalizedContext(Context context) {
        // Unlike getCurrentLanguage, the preference is read through the context passed in, and
        // that same context is the base for the localized one.
        return FontManager.createContextForLanguage(context, FontManager.getLanguagePreference(context));
    }
}

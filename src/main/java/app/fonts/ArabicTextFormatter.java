/*
 * Turns plain Arabic text into a SpannableStringBuilder styled for the Arabic typeface currently
 * chosen through FontManager. formatArabicByTypeface picks one per-font pipeline by comparing that
 * typeface with FontManager's getters. Each pipeline may first swap one character for another and
 * collapse certain pairs on pre-P devices through normalizeYehForOldSdk, then runs some of the
 * apply* steps on one shared builder. Each apply* step edits the builder in place and returns that
 * same builder. Only applyMarkerSpans changes the text length; the steps after it read a fresh
 * toString(), and the builder shifts spans set earlier, so positions stay aligned.
 */
package app.fonts;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArabicTextFormatter {
    
    
    /**
     * Sets the marks font on runs of Quranic annotation signs, ornate parentheses and extended Arabic-Indic digits.
     */
    public static SpannableStringBuilder applyHarakatSpans(SpannableStringBuilder spannableString) {
        // The pattern is matched against a snapshot string; this step only adds spans and never
        // edits the text, so the snapshot's indices stay valid for the builder.
        String s = spannableString.toString();
        // A match is one or more characters from the class, optionally wrapped in runs of one
        // extra mark on either side, so a cluster gets one span; e.g. two adjacent class
        // characters form one match, not two.
        Matcher matcher = Pattern.compile("\u0614*[\u0615\u06d6\u06d7\u06d8\u06d9\u06da\u06db\u06ec\u06ea\u066a\u06eb\u06df\u065b\u066d\u065d\u0611\u065c\u065e\u0659\u0612\u0613\ufd3f\u0610\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06f0\ufd3e\u08fe]+\u0614*").matcher(s); 
        while (matcher.find()) { 
            try {
                Object similarSpan = null;
                // A separate span object is needed per match, because setSpan given an object
                // already attached to this text moves it instead of adding a second range;
                // copySpan returns a fresh CustomTypefaceSpan with the same typeface.
                similarSpan = SpanCopier.copySpan(new CustomTypefaceSpan(FontManager.getNoorehudaFont()));
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the run outside
                // the span.
                spannableString.setSpan(similarSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
            } catch (Exception e) {
                // A failure is logged and the loop moves on to the next match, so the remaining
                // runs are still styled.
                e.printStackTrace();
            }
        } 
        return spannableString;
    }
    
    
    /**
     * Formats the text for the Alqalam Quran Majeed font.
     */
    public static SpannableStringBuilder formatForAlqalamQuranMajeed( final String rawDumbArabicText ) {
        // The swap happens before any span is set, so all matching below sees the replacement
        // character.
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText.replaceAll("\u06e0", "\u06e1"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        // Steps run in a fixed order: first the span-only step, then applyMarkerSpans, which
        // lengthens the text, then the two single-match steps, which search the already changed
        // text.
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    
    
    /**
     * Sets the marks font on the first small yeh followed by a fatha.
     */
    public static SpannableStringBuilder applySmallYehSpan(SpannableStringBuilder spannableString) {
        String s = spannableString.toString();
        String target = "\u06e6\u064e";
        // With no occurrence, index is -1 and the builder is returned unchanged.
        int index = s.indexOf(target);
        if (index != -1) {
            int start = index;
            // end covers both characters of the target, e.g. a match at 10 gives the range [10,
            // 12).
            int end = index + target.length();
            Object typefaceSpan = new CustomTypefaceSpan(FontManager.getNoorehudaFont());
            spannableString.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    /**
     * Formats the text for the Alqalam Quran font.
     */
    public static SpannableStringBuilder formatForAlqalamQuran( final String dumbArabicText ) {
        // Identical steps to formatForAlqalamQuranMajeed; the two are reached from different
        // branches of formatArabicByTypeface.
        String s = normalizeYehForOldSdk(dumbArabicText.replaceAll("\u06e0", "\u06e1"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    
    /**
     * Apply Sajdah Span
     */
    public static SpannableStringBuilder applySajdahSpan(SpannableStringBuilder spannableString) {
        String s = spannableString.toString();
        String target = "\u06e9";
        // As in applySmallYehSpan, only the first occurrence is styled, here with the Scheherazade
        // font rather than the marks font; with no occurrence the text is untouched.
        int index = s.indexOf(target);
        if (index != -1) {
            int start = index;
            int end = index + target.length();
            Object typefaceSpan = new CustomTypefaceSpan(FontManager.getScheherazadeFont());
            spannableString.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    /**
     * format Arabic by typeface
     */
    public static SpannableStringBuilder formatArabicByTypeface( final String dumbArabicText ) {
        // Branches are tested in order and the first equal typeface wins; if the Arabic typeface
        // equals none of the ten, the method returns null, so callers must handle a null result.
        Typeface tf = FontManager.getTypeface(Language.LANGUAGE_ARABIC);
        if (tf.equals(FontManager.getAlqalamQuranFont())) {
            return formatForAlqalamQuran(dumbArabicText);
        } else if (tf.equals(FontManager.getAlqalamQuranMajeed2())) {
            return formatForAlqalamQuranMajeed(dumbArabicText);
        } else if (tf.equals(FontManager.getPdmsSaleemFont())) {
            return formatForPdmsSaleem(dumbArabicText);
        } else if (tf.equals(FontManager.getNoorehudaFont())) {
            return formatForNoorehuda(dumbArabicText);
        } else if (tf.equals(FontManager.getNoorehidayatFont())) {
            return formatForNoorehidayat(dumbArabicText);
        } else if (tf.equals(FontManager.getNoorehiraFont())) {
            return formatForNoorehira(dumbArabicText);
        } else if (tf.equals(FontManager.getMuhammadiQuranicFont())) {
            return formatForMuhammadiQuranic(dumbArabicText);
        } else if (tf.equals(FontManager.getUsmanTahaNaskhFont())) {
            return formatForUsmanTahaNaskh(dumbArabicText);
        } else if (tf.equals(FontManager.getManzarIndianNaskhFont())) {
            return formatForManzarIndianNaskh(dumbArabicText);
        } else if (tf.equals(FontManager.getScheherazadeFont())) {
            return formatForScheherazade(dumbArabicText);
        }
        return null;
    }
    
    
    
    
    /**
     * Replaces each small high noon before a space with a raised, shrunken noon with kasra,
     * and sets the marks font on small low seen.
     */
    public static SpannableStringBuilder applyMarkerSpans(SpannableStringBuilder spannableString) {
        // changedLength counts completed replacements and turns a snapshot index into a builder
        // index, e.g. with matches at 2 and 5 in the snapshot, the first spans cover [2, 5) and
        // the second, shifted by one, cover [6, 9).
        int changedLength = 0;
        Matcher matcher1;
        Matcher matcher2;
        // The pattern matches against a copy of the text, while each replacement grows the
        // builder by one character.
        matcher1 = Pattern.compile("\u06e8 ").matcher(spannableString.toString()); 
        while (matcher1.find()) {
            try {
                // The two-character match becomes three characters, which is why each replacement
                // adds one to the length.
                spannableString.replace(matcher1.start() + changedLength, matcher1.end() + changedLength, "\u0646\u0650 ");
                int start = matcher1.start() + changedLength;
                // The three spans below cover all three inserted characters, including the
                // trailing space.
                int end = start + 3;
                Object superscriptSpan = new SuperscriptSpan();
                spannableString.setSpan(superscriptSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Text in this range is drawn at 0.4 of the surrounding size, and the superscript
                // span raises it.
                Object proportionalSizeSpan = new RelativeSizeSpan(0.4f);
                spannableString.setSpan(proportionalSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Object typefaceSpan = new CustomTypefaceSpan(FontManager.getAlqalamQuranMajeed2());
                spannableString.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                changedLength++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This matcher reads the builder itself after all replacements, so its indices need no
        // offset.
        matcher2 = Pattern.compile("\u06e3").matcher(spannableString); 
        while (matcher2.find()) {
            try {
                int start = matcher2.start();
                int end = matcher2.end();
                Object typefaceSpan = new CustomTypefaceSpan(FontManager.getNoorehudaFont());
                spannableString.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }
    
    
    /**
     * Normalize Yeh For Old Sdk
     */
    public static String normalizeYehForOldSdk(String rawText) {
        // Build.VERSION_CODES.P is API 28; from 28 up the text is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // The regex is an alternation of two two-character sequences; each occurrence of
            // either collapses to one character, so the text shrinks by one per replacement.
            return rawText.replaceAll(""+'\u0640'+'\u0654'+"|"+'\u0640'+'\u0655'+"", "\u0626");
        }
        return rawText;
    }
    
    
    /**
     * Formats the text for the Manzar Indian Naskh font.
     */
    public static SpannableStringBuilder formatForManzarIndianNaskh( final String rawText ) {
        // No character swap is done for this font; only the pre-P normalization runs before the
        // four span steps.
        String s = normalizeYehForOldSdk(rawText);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    
    /**
     * Formats the text for the Muhammadi Quranic font.
     */
    public static SpannableStringBuilder formatForMuhammadiQuranic( final String rawDumbArabicText ) {
        // Swaps the same source mark as the Alqalam pipelines, but for a different replacement
        // character.
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText.replaceAll("\u06e0", "\u06df"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    
    /**
     * Formats the text for the Noorehidayat font.
     */
    public static SpannableStringBuilder formatForNoorehidayat( final String rawDumbArabicText ) {
        // Here a letter, not a mark, is swapped for another character before normalization.
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText.replaceAll("\u0629", "\u06c3"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    /**
     * Formats the text for the Noorehira font.
     */
    public static SpannableStringBuilder formatForNoorehira( final String rawDumbArabicText ) {
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    /**
     * Formats the text for the Noorehuda font.
     */
    public static SpannableStringBuilder formatForNoorehuda( final String dumbArabicText ) {
        // Unlike the other pipelines, this one skips the swap, normalizeYehForOldSdk,
        // applyHarakatSpans and applySmallYehSpan, and runs applySajdahSpan before
        // applyMarkerSpans; the builder moves the sajdah span if replacements happen before it.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        applySajdahSpan(spannableString);
        applyMarkerSpans(spannableString);
        return spannableString;
    }
    
    
    /**
     * Formats the text for the Pdms Saleem font.
     */
    public static SpannableStringBuilder formatForPdmsSaleem( final String rawDumbArabicText ) {
        // Same swap as formatForMuhammadiQuranic.
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText.replaceAll("\u06e0", "\u06df"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    
    /**
     * Formats the text for the Scheherazade font.
     */
    public static SpannableStringBuilder formatForScheherazade( final String rawDumbArabicText ) {
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText.replaceAll("\u06e0", "\u06ec"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        // applySajdahSpan is left out here, so the sign it targets gets no typeface span of its
        // own.
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
    
    
    /**
     * Formats the text for the Usman Taha Naskh font.
     */
    public static SpannableStringBuilder formatForUsmanTahaNaskh( final String rawDumbArabicText ) {
        // Same steps as formatForNoorehira.
        String dumbArabicText = normalizeYehForOldSdk(rawDumbArabicText);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(dumbArabicText);
        applyHarakatSpans(spannableString);
        applyMarkerSpans(spannableString);
        applySajdahSpan(spannableString);
        applySmallYehSpan(spannableString);
        return spannableString;
    }
}

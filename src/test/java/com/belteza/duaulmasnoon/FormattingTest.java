/*
 * Checks the text shaping in app.fonts under Robolectric with native graphics: which substitutions
 * formatArabicByTypeface makes for each Arabic font chosen through applyFontPreference, where it
 * adds typeface spans, how honorifics and quoted text are styled, and how digits follow the
 * language. The chosen font lives as static state in FontManager, so each test sets it before
 * formatting and the result depends on that order.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.fonts.ArabicTextFormatter;
import app.fonts.CustomTypefaceSpan;
import app.fonts.FontManager;
import app.fonts.Language;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormattingTest {

    private static final String MARKS = "\u06e0\u0629 \u06e9 \u06e8 \u0615";

    /**
     * Sets the font preference first, since formatting reads the current Arabic font, and keeps
     * only the text, dropping the spans.
     */
    private static String formattedFor(int font) {
        FontManager.applyFontPreference(font);
        return ArabicTextFormatter.formatArabicByTypeface(MARKS).toString();
    }

    /**
     * Collects every span of the given type over the whole text.
     */
    private static <T> T[] spans(SpannableStringBuilder text, Class<T> type) {
        return text.getSpans(0, text.length(), type);
    }

    @Test
    public void eachArabicFontGetsItsOwnFormatting() {
        // The fonts share expectations in pairs: both alqalam fonts give the first sign one form,
        // pdms and muhammadi another.
        assertEquals("\u06e1\u0629 \u06e9 \u0646\u0650 \u0615", formattedFor(R.font.alqalam_quran_majeed2));
        assertEquals("\u06e1\u0629 \u06e9 \u0646\u0650 \u0615", formattedFor(R.font.alqalam_quran));
        assertEquals("\u06df\u0629 \u06e9 \u0646\u0650 \u0615", formattedFor(R.font.pdms_saleem_quran_font));
        assertEquals("\u06df\u0629 \u06e9 \u0646\u0650 \u0615", formattedFor(R.font.muhammadi_quranic));
        assertEquals("\u06e0\u06c3 \u06e9 \u0646\u0650 \u0615", formattedFor(R.font.noorehidayat));
        assertEquals("\u06ec\u0629 \u06e9 \u0646\u0650 \u0615", formattedFor(R.font.scheherazade_regular));
        assertEquals(MARKS.replace("\u06e8 ", "\u0646\u0650 "), formattedFor(R.font.noorehira));
        // Each replacement grows the text, and a later one still lands on its own sign.
        FontManager.applyFontPreference(R.font.alqalam_quran_majeed2);
        // Nine characters become twelve: each replacement shifts what follows by one, and all
        // three signs are still replaced.
        assertEquals("a\u0646\u0650 b\u0646\u0650 c\u0646\u0650 ", ArabicTextFormatter.formatArabicByTypeface("a\u06e8 b\u06e8 c\u06e8 ").toString());
        // The alias resolves to the font it names.
        FontManager.applyFontPreference(R.font.default_arabic_font);
        // assertSame checks for the very same Typeface object, not an equal one.
        assertSame(FontManager.getAlqalamQuranMajeed2(), FontManager.getTypeface(Language.LANGUAGE_ARABIC));
    }

    @Test
    public void theMarksFontCoversMarkRunsExceptForTheMarksFontItself() {
        // usman_taha_naskh is formatted with the marks font added on mark runs, while noorehuda,
        // the marks font itself, is not.
        FontManager.applyFontPreference(R.font.usman_taha_naskh);
        SpannableStringBuilder standard = ArabicTextFormatter.formatArabicByTypeface(MARKS);
        FontManager.applyFontPreference(R.font.noorehuda);
        SpannableStringBuilder marksOnly = ArabicTextFormatter.formatArabicByTypeface(MARKS);
        Typeface noorehuda = FontManager.getNoorehudaFont();
        int markRuns = 0;
        for (CustomTypefaceSpan span : spans(standard, CustomTypefaceSpan.class)) {
            if (span.getTypeface() == noorehuda && standard.charAt(standard.getSpanStart(span)) == '\u0615') {
                markRuns++;
            }
        }
        assertEquals(1, markRuns);
        for (CustomTypefaceSpan span : spans(marksOnly, CustomTypefaceSpan.class)) {
            assertTrue(marksOnly.charAt(marksOnly.getSpanStart(span)) != '\u0615');
        }
    }

    @Test
    public void anUnknownFontIdKeepsTheArabicFont() {
        FontManager.applyFontPreference(R.font.noorehira);
        // din_bold is not one of the Arabic fonts, so the earlier noorehira choice stays in force.
        FontManager.applyFontPreference(R.font.din_bold);
        assertSame(FontManager.getNoorehiraFont(), FontManager.getTypeface(Language.LANGUAGE_ARABIC));
    }

    @Test
    public void honorificsAreMappedAndSetInTheNastaleeqFont() {
        SpannableStringBuilder text = FontManager.decorateArabicText("a\u0606 b \ufdfa c");
        assertEquals("a\ufddf b \ufdfa c", text.toString());
        CustomTypefaceSpan[] styled = spans(text, CustomTypefaceSpan.class);
        assertEquals(2, styled.length);
        for (CustomTypefaceSpan span : styled) {
            assertSame(FontManager.getJameelNooriFont(), span.getTypeface());
            assertEquals(1, text.getSpanEnd(span) - text.getSpanStart(span));
        }
        // Null input yields an empty builder rather than an exception.
        assertEquals("", FontManager.decorateArabicText(null).toString());
    }

    @Test
    public void quotedTextGetsACopyOfTheSpansOnEachQuote() {
        ForegroundColorSpan red = new ForegroundColorSpan(0xffff0000);
        // The input holds a backslash followed by n, which comes out as a real line break.
        SpannableStringBuilder text = FontManager.styleQuotedText("x \u2019\u2019one\u2018\u2018\\ny \u2019\u2019two\u2018\u2018", red);
        assertEquals("x \u2019\u2019one\u2018\u2018\ny \u2019\u2019two\u2018\u2018", text.toString());
        ForegroundColorSpan[] styled = spans(text, ForegroundColorSpan.class);
        // One span for each quoted part, two in all.
        assertEquals(2, styled.length);
        assertEquals("\u2019\u2019one\u2018\u2018", text.subSequence(text.getSpanStart(styled[0]), text.getSpanEnd(styled[0])).toString());
        // Neither attached span is the one passed in, so each quote got its own copy.
        assertTrue(styled[0] != red && styled[1] != red);
    }

    @Test
    public void digitsAreWrittenInTheLanguagesOwnDigits() {
        Context app = RuntimeEnvironment.getApplication();
        // Urdu gets Extended Arabic-Indic digits and Arabic gets Arabic-Indic digits, while
        // Turkish keeps ASCII digits; letters and the hyphen stay unchanged.
        assertEquals("Dua ۱۲-۳", FontManager.localizeDigits(FontManager.createContextForLanguage(app, "UR"), "Dua 12-3"));
        assertEquals("٤٠", FontManager.localizeNumber(FontManager.createContextForLanguage(app, "AR"), 40));
        assertEquals("12-3", FontManager.localizeDigits(FontManager.createContextForLanguage(app, "TR"), "12-3"));
    }
}

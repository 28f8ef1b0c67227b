/*
 * A text span that puts a given Typeface into the paint for both measuring and drawing, and
 * imitates any bold or italic that the old paint typeface had but the new one lacks.
 */
package app.fonts;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
  private final Typeface typeface;

  /**
   * Creates a span that draws and measures text with the given {@link Typeface}.
   */
  public CustomTypefaceSpan(Typeface tf) {
    this.typeface = tf;
  }


  /**
   * updateDrawState
   */
  @Override
  public void updateDrawState(TextPaint ds) {
    applyTypefaceToPaint(ds);
  }

  /**
   * updateMeasureState
   */
  @Override
  public void updateMeasureState(TextPaint paint) {
    // Measuring applies the same paint changes as drawing, so the widths used for layout match
    // what is drawn.
    applyTypefaceToPaint(paint);
  }

  /**
   * applyTypefaceToPaint
   */
  private void applyTypefaceToPaint(Paint paint) {
    Typeface old = paint.getTypeface();
    int oldStyle = old != null ? old.getStyle() : 0;
    // fake holds style bits that were present before but are missing in the new typeface, e.g. old
    // BOLD_ITALIC (3) and new BOLD (1) give 2, so only a skew is added.
    int fake = oldStyle & ~typeface.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }
    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }
    paint.setTypeface(typeface);
  }
  
  /**
   * get Typeface
   */
  public Typeface getTypeface() {
    return this.typeface;
  }
}

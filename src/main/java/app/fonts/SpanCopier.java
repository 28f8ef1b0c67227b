/*
 * Makes a new span of the same kind and with the same parameters as a given span, for five span
 * types, so one style can be attached at several ranges.
 */
package app.fonts;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

public class SpanCopier {
    
    
    /**
     * Copy Span
     */
    public static Object copySpan( Object span ) {
        // Checked in order; a subclass of a listed type is copied as that listed base type, and
        // any other type, or null, returns null.
        if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof CustomTypefaceSpan) {
            return new CustomTypefaceSpan(((CustomTypefaceSpan) span).getTypeface());
        } else if (span instanceof RelativeSizeSpan) {
            return new RelativeSizeSpan(((RelativeSizeSpan) span).getSizeChange());
        } else if (span instanceof SuperscriptSpan) {
            return new SuperscriptSpan();
        } else if (span instanceof AbsoluteSizeSpan) {
            AbsoluteSizeSpan originalSpan = (AbsoluteSizeSpan) span;
            return new AbsoluteSizeSpan(originalSpan.getSize(), originalSpan.getDip());
        }
        return null;
    }
}

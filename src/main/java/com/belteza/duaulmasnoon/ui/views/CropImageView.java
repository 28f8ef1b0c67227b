/*
 * Draws an image scaled to fill the view's padded content area and crops the overflow according to
 * a focus point. Each call to setFrame recomputes the image matrix from the drawable's intrinsic
 * size, the measured view size and the focus fractions held in cropFocusX and cropFocusY. The
 * constructors force the MATRIX scale type, because the view only honours setImageMatrix in that
 * mode. Calling setFocus stores new fractions but does not rebuild the matrix; they take effect at
 * the next setFrame.
 */
package com.belteza.duaulmasnoon.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {

    /**
     * Focus fractions, where 0 aligns the crop window to the image's left or top edge and 1 to its
     * right or bottom edge.
     */
    float cropFocusX, cropFocusY;

    public CropImageView(Context context) {
        super(context);
        cropFocusX = cropFocusY = 0;
        initScaleType();
        // The default focus of 0,0 keeps the image's top-left corner visible.
        setFocus(0, 0);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropFocusX = cropFocusY = 0;
        initScaleType();
        setFocus(0, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropFocusX = cropFocusY = 0;
        initScaleType();
        setFocus(0, 0);
    }

    private void initScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Only stores the values; the matrix is rebuilt on the next setFrame, so callers needing an
     * immediate change must trigger a new layout.
     */
    public void setFocus(float x, float y) {
        cropFocusX = x;
        cropFocusY = y;
    }

    // Scales the image to fill the view and crops it around the focus point
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Matrix m = getImageMatrix();
        // Despite the names, dwidth and dheight hold the view's content size, while vwidth and
        // vheight below hold the drawable's size.
        int dwidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int dheight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int vwidth = 0;
        int vheight = 0;
        if (getDrawable() != null) {
            // Intrinsic size of the source image
            vwidth = getDrawable().getIntrinsicWidth();
            vheight = getDrawable().getIntrinsicHeight();
        }

        // Chooses the scale that makes the image cover the whole view: if the image is relatively
        // wider than the view, match heights, else match widths; e.g. a 200x100 image in a 100x100
        // view gives 20000 > 10000, so scale = 100/100 = 1.
        float scale = (vwidth * dheight > vheight * dwidth)
                ? (float) dheight / (float) vheight : (float) dwidth / (float) vwidth;

        // Size of the visible window measured in image pixels; with scale 1 in the example it is
        // 100x100.
        float dx = dwidth / scale;
        float dy = dheight / scale;
        // Places the window within the image's spare space by the focus fraction; in the example
        // sx = focusX * (200 - 100), so focus 0.5 gives 50 and centres the crop, while sy = 0
        // since no vertical space is spare.
        float sx = cropFocusX * (vwidth - dx);
        float sy = cropFocusY * (vheight - dy);

        // FILL maps the cropped source window exactly onto the content area; both rectangles share
        // one aspect ratio, so no distortion results.
        m.setRectToRect(new RectF(sx, sy, sx + dx, sy + dy),
                new RectF(0, 0, dwidth, dheight),
                Matrix.ScaleToFit.FILL);
        setImageMatrix(m);
        // The matrix is set before the superclass applies the new frame, so the first draw at the
        // new size already uses it.
        return super.setFrame(l, t, r, b);
    }
}

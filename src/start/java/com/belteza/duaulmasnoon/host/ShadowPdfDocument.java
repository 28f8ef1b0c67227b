/*
 * Replaces the platform PdfDocument under Robolectric. startPage hands out a page whose canvas
 * draws into a fresh bitmap, finishPage keeps that bitmap, and writeTo builds a PDF 1.4 file in
 * memory with one full-page image for each kept bitmap. Each startPage must be followed by its
 * finishPage, because finishPage stores whichever bitmap startPage made last.
 */
package com.belteza.duaulmasnoon.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * The PDF renderer a device has and Robolectric lacks: each page is drawn into a bitmap, and the
 * document is written as a PDF with one image a page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * The finished pages in order; each becomes one PDF page.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    /**
     * Left empty, so none of the platform constructor's native setup runs.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Page's constructor is not public, so reflection builds the page around a canvas that
        // draws into current.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(current);
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Object 1 is the catalog and object 2 the page tree; then each page takes three objects,
        // with page i's dictionary at 3+3i, its content at 4+3i and its image at 5+3i. Two pages
        // give kids "3 0 R 6 0 R" and eight objects.
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        objects.add(text("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(text("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth();
            int h = page.getHeight();
            int first = 3 + 3 * i;
            objects.add(text("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im "
                    + (first + 2) + " 0 R >> >> /Contents " + (first + 1) + " 0 R >>"));
            // The content maps the image's unit square to w by h, so the picture fills the page.
            objects.add(stream("", text("q " + w + " 0 0 " + h + " 0 0 cm /Im Do Q")));
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            // DeflaterOutputStream writes zlib data, which is what FlateDecode reads; leaving the
            // try block finishes the stream before toByteArray reads it.
            try (DeflaterOutputStream deflated = new DeflaterOutputStream(rgb)) {
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // getPixel returns ARGB; the shifts keep red, green and blue and drop
                        // alpha, so 0xFF336699 writes 0x33, 0x66 and 0x99.
                        int pixel = page.getPixel(x, y);
                        deflated.write(new byte[]{(byte) (pixel >> 16), (byte) (pixel >> 8), (byte) pixel});
                    }
                }
            }
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb.toByteArray()));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(text("%PDF-1.4\n"));
        // Entry 0 is the free list head with generation 65535. Each later entry is the ten-digit,
        // zero-padded byte offset of the next object, taken before that object is written, and
        // every entry line is 20 bytes long.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            pdf.write(text((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(text("\nendobj\n"));
        }
        // The offset of the xref table, which startxref must give.
        int start = pdf.size();
        // Size counts entry 0 as well, and Root points at catalog object 1.
        pdf.write(text(xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n"));
        pdf.writeTo(out);
    }

    private static byte[] text(String s) {
        // ASCII keeps one byte per character, so the offsets taken from pdf.size() stay exact.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Length counts only the data, not the newline written before endstream.
        out.write(text("<< " + dictionary + "/Length " + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(text("\nendstream"));
        return out.toByteArray();
    }
}

/*
 * Turns a set of bitmaps, plus optional text, into a PDF file in the cache's sharedfiles folder
 * and returns a content URI for it. Callers chain create, setPages and optionally setText and
 * setFileName, then call build. build draws each bitmap on its own page through drawPage and
 * renders the text to a bitmap for a last page. It then writes the document and asks FileProvider
 * for the URI.
 */
package com.belteza.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfBuilder {
	private Bitmap[] pages;
	private String text;
	private Activity activity;
	private String fileName = "sharedPdf";
    private int backgroundColor = Color.parseColor("#FFFFFF");
	
	public static PdfBuilder create(Activity activity) {
		PdfBuilder pdfBuilder = new PdfBuilder();
		pdfBuilder.activity = activity;
		return pdfBuilder;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void drawPage(PdfDocument pdfDocument, Bitmap page, int pageNo) {
		// The cast truncates the density before the multiplication, so a density of 2.75 gives a
		// 20-pixel margin. The page is that much larger than the bitmap, and the bitmap sits at
		// half the margin, which leaves equal borders.
		int margin = (int) HLApplication.getDensity() * 10;
		
		PdfDocument.PageInfo pdfPageInfo = new PdfDocument.PageInfo.Builder(page.getWidth()+margin, page.getHeight()+margin, pageNo).create();
		PdfDocument.Page pdfPage = pdfDocument.startPage(pdfPageInfo);

		Canvas canvas = pdfPage.getCanvas();

        Paint paint = new Paint();
        // Filling the whole page first gives the borders, and any transparent bitmap pixels, the
        // background colour.
        paint.setColor(backgroundColor);
        canvas.drawPaint(paint);

        canvas.drawBitmap(page, margin/2, margin/2, null);
		pdfDocument.finishPage(pdfPage);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public Uri build() {
		PdfDocument pdfDocument = new PdfDocument();
		int pageNo = 1;
		int maxWidth = 0;
		
		// pages must be set before build; page numbers start at 1 and the text page takes the next
		// number.
		for(Bitmap page : pages) {
			drawPage(pdfDocument, page, pageNo++);
			if(page.getWidth() > maxWidth) {
				maxWidth = page.getWidth();
			}
		}
		
		// Optional text goes on an extra last page
		if(!TextUtils.isEmpty(text)) {
			// The text page is as wide as the widest image and uses size 40 with no line limit,
			// and its height is exactly the text's height.
			Bitmap textPage = HLApplication.renderTextToBitmap((int)maxWidth, 0, 0, true, false, 40, Color.BLACK, Layout.Alignment.ALIGN_NORMAL, Typeface.DEFAULT, text);
			drawPage(pdfDocument, textPage, pageNo);
		}

		Uri uri = null;
		try {
			File dir = new File(activity.getCacheDir(), "sharedfiles");
				dir.mkdirs();
				File file = new File(dir, fileName + ".pdf");
			// An existing file of the same name is overwritten.
			try (FileOutputStream out = new FileOutputStream(file)) {
				pdfDocument.writeTo(out);
			}
			uri = FileProvider.getUriForFile(activity, HLApplication.getFileProviderAuthority(), file);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "Something error occured while generating pdf", Toast.LENGTH_LONG).show();
		}

		pdfDocument.close();
		return uri;
	}
	
	public PdfBuilder setText(String text) {
		this.text = text;
		
		return this;
	}

	public PdfBuilder setPages(Bitmap...pages) {
		this.pages = pages;
		return this;
	}

	public PdfBuilder setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}
	
	

}

/*
 * Shares text, images or a generated PDF through the system chooser. When no file source is set,
 * share sends plain text at once. Otherwise an AsyncTask may show a progress dialog, writes files
 * into the cache on a background thread, and then, on the main thread, sends their content URIs in
 * a multiple-item send intent. Setters must be called before share, because the task reads the
 * fields while it runs.
 */
package com.belteza.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareBuilder {
	private Activity activity;
	private String pdfFileName;
	private String subject;
	private String text;
	private List<String> pdfPaths;
	private Bitmap[] pages;
	private int[] resIds;
	private String chooserTitle = "Share with...";
	private boolean asPdf = false;
	private boolean showProgress = false;

	public static ShareBuilder create(Activity activity) {
		ShareBuilder shareBuilder = new ShareBuilder();
		shareBuilder.activity = activity;
		return shareBuilder;
	}

	public ShareBuilder enablePdf() {
		this.asPdf = true;
		return  this;
	}

	public ShareBuilder setText(String text) {
		this.text = text;
		return this;
	}

	public ShareBuilder setResIds(int...resIds) {
		this.resIds = resIds;
		return this;
	}

	public ShareBuilder setBitmaps(Bitmap...pages) {
		this.pages = pages;
		return this;
	}

	public ShareBuilder setChooserTitle(String title) {
		this.chooserTitle = title;
		return this;
	}

	public void share() {
		// With no resource ids, bitmaps or paths, the subject and text go out as a text/plain send
		// and no files are written.
		if(resIds == null && pages == null && pdfPaths == null ) {
			Intent plainTextIntent = new Intent(android.content.Intent.ACTION_SEND);
			plainTextIntent.setType("text/plain");
			plainTextIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			plainTextIntent.putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(plainTextIntent, chooserTitle));
            return;
		}

		 AsyncTask<Void, Void, ArrayList<Uri> > pdfWaitTask = new AsyncTask<Void, Void, ArrayList<Uri> >() {
				 ProgressDialogBuilder progressDialog;
	        	@Override
			 protected void onPreExecute() {
					 // The dialog uses the chooser title and cannot be cancelled, so it stays
					 // until onPostExecute dismisses it.
					 if (showProgress) {
						 ProgressDialogBuilder pdb = ProgressDialogBuilder.create(activity);
						 pdb.setTitle(chooserTitle);
						 pdb.setCancelable(false);
						 pdb.show();
						 this.progressDialog = pdb;
					 }
				 }

	        	@Override
	        	protected ArrayList<Uri> doInBackground(Void... params) {
					File dir = new File(activity.getCacheDir(), "sharedfiles");
	        		dir.mkdirs();

					ArrayList<Uri> imageUris = new ArrayList<Uri>();
					// Only one source is used, in the order resource ids, bitmaps, paths; when
					// resource ids are set, any bitmaps and the PDF option are skipped.
					if(resIds != null){
		        		for(int i = 0; i < resIds.length; ++i) {
							try {
								Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resIds[i]);
								if (bitmap != null) {
									// Files are named by index, so a later share overwrites
									// earlier files. A resource that does not decode adds no URI,
									// which leaves the list shorter than the input.
									File file = new File(dir, "shareImageRes" + i + ".png");
									FileOutputStream outstream = new FileOutputStream(file);
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
									outstream.close();
									Uri uri = FileProvider.getUriForFile(activity, HLApplication.getFileProviderAuthority(), file);
									imageUris.add(uri);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else if (pages != null) {
						if (asPdf) {
							PdfBuilder pdfBuilder = PdfBuilder.create(activity);
							// If setPdfFileName was never called, the null name is passed on and
							// PdfBuilder's string concatenation names the file null.pdf.
							pdfBuilder.setFileName(pdfFileName);
							pdfBuilder.setText(text);
							pdfBuilder.setPages(pages);
							Uri uri = pdfBuilder.build();
							// A failed build adds no entry to the list.
							if (uri != null) {
								imageUris.add(uri);
							}
						} else {
							for(int i = 0; i < pages.length; ++i) {
								Bitmap bitmap;
								try {
									bitmap = pages[i];
									if (bitmap != null) {
										// Null entries are skipped and the rest are saved as PNG,
										// which is lossless, so the quality value of 100 has no
										// effect.
										File file = new File(dir, "shareImageBitmap" + i + ".png");
										FileOutputStream outstream = new FileOutputStream(file);
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
										outstream.close();
										Uri uri = FileProvider.getUriForFile(activity, HLApplication.getFileProviderAuthority(), file);
										imageUris.add(uri);
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else if(pdfPaths != null) {
		        		File filesDir = new File(activity.getFilesDir(), "filespath");
		        		filesDir.mkdirs();

		        		for(int i = 0; i < pdfPaths.size(); ++i) {
		        			File file = null;
							try {
								file = new File(filesDir, "shareImageRes" + i + ".pdf");
								FileOutputStream outstream = new FileOutputStream(file);
								outstream.close();
								Uri uri = FileProvider.getUriForFile(activity, HLApplication.getFileProviderAuthority(), file);
								imageUris.add(uri);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
		        		}
		        	}
					return imageUris;
	        	}

	        	@Override
	        	protected void onPostExecute(ArrayList<Uri> imageUris) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					if (resIds == null && pages != null && asPdf) {
						shareIntent.setType("application/pdf");
					} else if(resIds != null || pages != null){
						shareIntent.setType("image/*");
					} else if(pdfPaths != null) {
						shareIntent.setType("application/pdf");
					}
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					shareIntent.putExtra(Intent.EXTRA_TEXT, text);
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					// Read permission on the URIs lets the receiving app open the cached files.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
					// The dialog is dismissed only after the chooser has started, so it covers the
					// whole background step.
					if (progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
	        };
	        pdfWaitTask.execute(null, null, null);
	}

    public ShareBuilder enableProgress() {
		this.showProgress = true;
		return this;
    }

	public ShareBuilder setPdfFileName(String name) {
    	this.pdfFileName = name;
    	return this;
	}

	public ShareBuilder setSubject(String subject) {
		this.subject = subject;
		return this;
	}


}

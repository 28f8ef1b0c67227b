/*
 * Stores the application context in a static field at start-up and offers static helpers built on
 * it and on platform APIs. The helpers render text or a view into a bitmap and trim it, start
 * activities with custom animations, and open an app or its store page. Others copy streams, check
 * assets, read preferences, decode hex, hand out a shared thread pool and name the file provider
 * authority. Helpers that read the context work only after onCreate has run, because onCreate is
 * where the field is set.
 */
package com.belteza.common.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HLApplication extends Application {

    /**
     * Set in onCreate; getResourceId, assetExists, getPreferenceBoolean, getDensity and
     * getFileProviderAuthority all read it.
     */
    private static Context appContext;
    /**
     * Created by the first getExecutor call and reused by every later call.
     */
    private static ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Resolves the value with references followed, so an id that points to another resource yields
     * the final target's id rather than the one passed in.
     */
    public static int getResourceId(int resIdValue) {
        TypedValue typedValue = new TypedValue();
        getAppContext().getResources().getValue(resIdValue, typedValue, true);
        return typedValue.resourceId;
    }

    public static Context getAppContext() {
        return appContext;
    }



    /**
     * Maps one hex character of either case to 0 to 15, and anything else to -1 so that hexToBytes
     * can reject it.
     */
    private static int hexDigitValue(char c) {
        if('0' <= c && c <= '9')
            return c - '0';
        if('A' <= c && c <= 'F') {
            return c - 'A' + 10;
        }
        if('a' <= c && c <= 'f') {
            return c - 'a' + 10;
        }
        return -1;
    }

    // Strategy that skips fields marked with ExcludeField; the instance is not kept
    static {
        new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                ExcludeField excludeField = fieldAttributes.getAnnotation(ExcludeField.class);
                return excludeField != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        };
    }


    /**
     * Lays the text out at the given width with a line spacing multiplier of 1 and no extra
     * spacing; a maxLines of 0 turns off the shrink step. The bitmap is always exactly width wide,
     * so the horizontal offset is 0, and a height of 0 makes it as tall as the laid-out text.
     */
    public static Bitmap renderTextToBitmap(int width, int height, int maxLines, boolean includeFontPadding, boolean trimToAcquireImage, float textSize, int textColor, Layout.Alignment alignment, Typeface typeface, CharSequence text) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);

        StaticLayout layout = new StaticLayout(text, textPaint, width, alignment, 1, 0, includeFontPadding);

        // Shrink the text until it fits into maxLines lines
        if(maxLines != 0 && layout.getLineCount() > maxLines && textSize > 1) {
            // Each retry lowers the size by one unit, so a 40 size that needs 34 to fit recurses
            // six times. Text that never fits is drawn at size 1.
            return renderTextToBitmap(width, height, maxLines, includeFontPadding, trimToAcquireImage, textSize -1f,
                    textColor, alignment, typeface, text);
        }
        int renderHeight = layout.getHeight();
        Bitmap myBitmap = Bitmap.createBitmap(width, height == 0 ? renderHeight : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myBitmap);
        float wOffset = (myBitmap.getWidth() - width) / 2;
        // Centres the text vertically in a fixed height: height 200 with a layout 120 tall gives
        // an offset of 40. The integer division happens before the float conversion, so an odd gap
        // of 81 also gives 40. A layout taller than the bitmap gets a negative offset that clips
        // the top and bottom.
        float hOffset = (myBitmap.getHeight() - renderHeight) / 2;
        canvas.save();
        canvas.translate(wOffset, hOffset);
        layout.draw(canvas);
        canvas.restore();
        return trimToAcquireImage ? trimBitmap(myBitmap) : myBitmap;
    }

    // Crops the fully transparent borders; an edge with no opaque pixel falls back to 0
    public static Bitmap trimBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        // Each of the four scans stops at the first pixel whose ARGB value is non-zero; content in
        // columns 5 to 14 gives firstX 5, lastX 14 and a crop width of 10.
        int firstX = 0;
        outerloop: for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++) {
                if(source.getPixel(x, y) != 0) {
                    firstX = x;
                    break outerloop;
                }
            }
        }

        int lastX = 0;
        outerloop: for(int x = width - 1; x >= 0; x--) {
            for(int y = 0; y < height; y++) {
                if(source.getPixel(x, y) != 0) {
                    lastX = x;
                    break outerloop;
                }
            }
        }

        int firstY = 0;
        outerloop: for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
                if(source.getPixel(x, y) != 0) {
                    firstY = y;
                    break outerloop;
                }
            }
        }

        int lastY = 0;
        outerloop: for(int y = height - 1; y >= 0; y--) {
            for(int x = 0; x < width; x++) {
                if(source.getPixel(x, y) != 0) {
                    lastY = y;
                    break outerloop;
                }
            }
        }

        return Bitmap.createBitmap(source, firstX, firstY, lastX - firstX + 1, lastY
                - firstY + 1);
    }

    public static Bitmap viewToBitmap(View view, int width, int height) {
        // The width is forced and the height is left unspecified, so the view picks its own
        // height. The bitmap is sized from the measured dimensions, so measure must run first, and
        // layout gives the view those bounds before it draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return b;
    }

    public static ZipInputStream openZipStream(InputStream inputStream) throws IOException {
        ZipInputStream stream = new ZipInputStream(inputStream);
        // Moves the stream to the first entry so that reads return that entry's bytes; an archive
        // with no entries gives null.
        ZipEntry zipEntry = stream.getNextEntry();
        if(zipEntry != null) {
            return stream;
        }
        return null;
    }

    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }



    public static void setStatusBarColor(Activity activity, int color) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);

        }
    }

    public static void startActivityForResultWithFade(Activity activity, Intent intent, int requestCode) {
        startActivityForResultWithAnim(activity, intent, android.R.anim.fade_in, android.R.anim.fade_out, requestCode);
    }

    /**
     * If starting with the animation bundle throws, the activity is started again without it, so
     * the launch still happens.
     */
    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int enter, int exit, int requestCode) {
        Bundle animBundle = ActivityOptions.makeCustomAnimation(activity, enter, exit).toBundle();
        try {
            activity.startActivityForResult(intent, requestCode, animBundle);
        } catch(Exception e) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * finishNow is applied after either start attempt, so the caller is finished even when the
     * animated start threw.
     */
    public static void startActivityWithAnim(Activity activity, Intent intent, int enterAnim, int exitAnim, boolean finishNow) {
        Bundle animBundle = ActivityOptions.makeCustomAnimation(activity, enterAnim, exitAnim).toBundle();
        try {
            activity.startActivity(intent, animBundle);
        } catch(Exception e) {
            activity.startActivity(intent);
        }
        if(finishNow) {
            activity.finish();
        }
    }

    public static void startActivityWithFade(Activity activity, Intent intent, boolean finishNow) {
        startActivityWithAnim(activity, intent, android.R.anim.fade_in, android.R.anim.fade_out, finishNow);
    }

    public static void startClassWithFade(Activity activity, Class classname, boolean finishNow) {
        startActivityWithFade(activity, new Intent(activity, classname), finishNow);
    }

    /**
     * An installed package is started through its own launch intent, and the given flags replace
     * any flags that intent already had. Otherwise a view intent opens the store details page for
     * that package name. Both paths use a fade and leave the caller running.
     */
    public static void launchAppOrStore(Activity activity, String packname, int flags) {
        Intent intent =activity.getPackageManager().getLaunchIntentForPackage(packname);
        if(intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(flags);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packname));
        }
        startActivityWithFade(activity, intent, false);
    }

    /**
     * Copies in 1024-byte chunks until read returns no bytes, then flushes and closes both
     * streams, so the caller cannot use either afterwards.
     */
    public static void copyStream(InputStream instream, OutputStream outstream) throws IOException {
        byte[] writeBuffer = new byte[1024];
        int numberofBytesRead;
        while((numberofBytesRead = instream.read(writeBuffer)) > 0) {
            outstream.write(writeBuffer, 0, numberofBytesRead);
        }
        outstream.flush();
        outstream.close();
        instream.close();
    }

    /**
     * Reports whether the asset opens and closes it at once; a failed open prints the stack trace
     * and returns false.
     */
    public static boolean assetExists(String fileName) {
        AssetManager assetManager = appContext.getAssets();
        InputStream input=null;
        try {
            input=assetManager.open(fileName);
        } catch (IOException e){
            e.printStackTrace();
            return false;
        }
        if(input!=null)
            try {
                input.close();
            } catch (IOException e) {	e.printStackTrace();	}
        return input!=null;
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
        // Reads from the default shared preferences of the application context.
        return PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext()).getBoolean(key, defaultValue);
    }

    public static float getDensity() {
        return getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Decodes two characters per byte, high digit first: "1a" gives 1*16+10 = 26, and "ff" gives
     * 255, which the byte cast stores as -1. Odd length or any non-hex character throws
     * IllegalArgumentException with the whole input in the message.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        if(len % 2 != 0) {
            throw new IllegalArgumentException ("hexBinary needs to be even-length: " + hex);
        }

        byte[] out = new byte[len / 2];

        for(int i = 0; i < len; i += 2) {
            int h = hexDigitValue(hex.charAt(i));
            int l = hexDigitValue(hex.charAt(i + 1));
            if(h == -1 || l == -1) {
                throw new IllegalArgumentException("contains illegal character for hexBinary: " + hex);
            }

            out[i / 2] = (byte)(h * 16 + l);
        }

        return out;
    }

    public static ExecutorService getExecutor() {
        // The pool has twice as many threads as there are processors, so four cores give eight
        // threads.
        if(executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        }
        return executor;
    }

    public static String getFileProviderAuthority() {
        // PdfBuilder and ShareBuilder pass this authority to FileProvider.getUriForFile.
        return getAppContext().getPackageName() + ".HLFileProvider";
    }
}

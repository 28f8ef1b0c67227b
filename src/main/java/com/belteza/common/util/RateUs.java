package com.belteza.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store, where it can be rated.
 */
public class RateUs {

    public static void open() {
        Context context = HLApplication.getAppContext();
        // The listing is chosen by the running package name, so it follows whichever package is
        // installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Started from the application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when nothing on the device can open the link.
        context.startActivity(intent);
    }
}

/*
 * Listens for push data messages. When one carries ACTION equal to UPGRADE_DATABASE, it sets a
 * boolean flag of that name in the default shared preferences, written synchronously with commit.
 * New registration tokens are only logged.
 */
package com.belteza.duaulmasnoon.fcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belteza.common.util.HLApplication;

import java.util.Map;

public class DuaulMasnoonFirebaseMessagingService extends FirebaseMessagingService {

    SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext());

    @Override
    public void onMessageReceived(RemoteMessage remoteData) {
        super.onMessageReceived(remoteData);
        Map<String, String> extras = remoteData.getData();
        String action = extras.get("ACTION");

        // Comparing from the constant side means a message without an ACTION key yields null here
        // and is simply ignored.
        if("UPGRADE_DATABASE".equals(action)) {
            preferences.edit().putBoolean("UPGRADE_DATABASE",true).commit();
        }

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("ConstraintLayoutStates", "Received a new googleRegistrationToken");
    }
}

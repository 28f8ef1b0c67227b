package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Firebase Remote Config client, which no registry serves. It fetches the values
 * as a JSON object from the app's content server (server_url + "config"), activates them at once
 * and keeps them in its own preferences, so they survive a restart. Until then the defaults of an
 * XML resource answer. A fetch within the minimum interval of the last one keeps the active values.
 */
public class FirebaseRemoteConfig {
    private static final String LAST_FETCH = "last_fetch";
    private static final String VALUE = "value.";
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final SharedPreferences activated;
    private final Map<String, String> defaults = new HashMap<>();
    private final Executor executor = Executors.newSingleThreadExecutor();
    private long minimumFetchIntervalInSeconds = new FirebaseRemoteConfigSettings.Builder().build().getMinimumFetchIntervalInSeconds();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        activated = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(HLApplication.getAppContext());
        }
        return instance;
    }

    public String getString(String key) {
        String value = activated.getString(VALUE + key, defaults.get(key));
        return value == null ? "" : value;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Only the minimum fetch interval is taken; a fetch timeout set in the settings is ignored
        // here, unlike the Firebase client, which applies it.
        minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
        return Tasks.forResult(null);
    }

    /**
     * Reads a defaults resource of entry elements, each with a key and a value.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            String element = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(element)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(element)) {
                    defaults.put(key, parser.getText());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Succeeds with true when new values were fetched and activated, with false when the last
     * fetch is recent enough; fails when the server can't be reached.
     */
    public Task<Boolean> fetchAndActivate() {
        long sinceLastFetch = System.currentTimeMillis() - activated.getLong(LAST_FETCH, 0);
        if (sinceLastFetch < minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(false);
        }
        final String url = context.getString(R.string.server_url) + "config";
        return Tasks.call(executor, () -> {
            JSONObject values = new JSONObject(read(url));
            SharedPreferences.Editor editor = activated.edit().clear();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(VALUE + key, values.getString(key));
            }
            editor.putLong(LAST_FETCH, System.currentTimeMillis()).commit();
            return true;
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A fetch gives up after the client's default fetch timeout of 60 s.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote config fetch failed with HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

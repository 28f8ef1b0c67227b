/*
 * Lazily creates a single wrapper around FirebaseRemoteConfig that applies in-app defaults and a
 * minimum fetch interval taken from resources. fetchConfig fetches and activates values, and on
 * success stores a flag in default SharedPreferences, which isConfigInitialized reads back. The
 * flag therefore persists across restarts once any fetch has succeeded. ContentDatabase and
 * InputDecryptor read "db_key" from the same FirebaseRemoteConfig instance.
 */
package app.remoteconfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.belteza.common.util.HLApplication;

import app.progress.R;

public class RemoteConfigManager {

    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig firebaseConfig;

    private OnCompleteListener<Boolean> resultListener;

    private RemoteConfigManager() {

        firebaseConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        // The resource integer is used as seconds; fetches within that interval are served from
        // cached values.
        configSettings.setMinimumFetchIntervalInSeconds(getCacheExpiry());

        firebaseConfig.setConfigSettingsAsync(configSettings.build());
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private long getCacheExpiry() {
        return HLApplication.getAppContext()
                .getResources()
                .getInteger(R.integer.firebase_remote_config_cache_expiry)
                ;
    }

    /**
     * Created on first call and reused after that.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }

        return instance;
    }

    public Task<Boolean> fetchConfig() {

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext());

        Task<Boolean> result = firebaseConfig.fetchAndActivate();

        result.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // commit writes synchronously on the listener's thread. This class never
                    // clears the flag, so a later failed fetch leaves it true.
                    sharedPref.edit().putBoolean("FIREBASE_CONFIG_INITIALIZED", true).commit();
                }

                if (resultListener != null) {
                    resultListener.onComplete(task);
                }
            }
        });

        return result;
    }

    public boolean isConfigInitialized() {
        return PreferenceManager.getDefaultSharedPreferences(HLApplication.getAppContext())
                .getBoolean("FIREBASE_CONFIG_INITIALIZED", false);
    }
}

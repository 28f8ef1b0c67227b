package app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import app.progress.R;
import app.progress.databinding.ProgressDialogBinding;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.belteza.common.util.HLApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

public class InternetChecker {

    private AlertDialog dialog;
    private Activity activity;

    /**
     * Private and only set here, so checkInternet always builds and later dismisses the dialog.
     */
    private boolean showDialog = true;

    public static InternetChecker create(Activity activity) {

        InternetChecker checker = new InternetChecker();

        checker.activity = activity;

        return checker;
    }

    /**
     * Empty, so Cancel only closes the dialog; the check keeps running and its result is still
     * delivered.
     */
    private void onDialogCancel() {
    }

    private String message = "Connecting...";
    private String title = "Please Wait";

    /**
     * Takes effect only if called before checkInternet; note the argument order is message first,
     * then title.
     */
    public InternetChecker setMessages(String message, String title) {

        this.message = message;
        this.title = title;

        return this;
    }

    @SuppressLint("MissingPermission")
    public Task<Boolean> checkInternet() {
        if (showDialog) {

            ProgressDialogBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.layout_progress_dialog, null, false);

            binding.progressDialogTitle.setText(title);
            binding.progressDialogMessage.setText(message);

            dialog = new MaterialAlertDialogBuilder(activity)
                    .setView(binding.getRoot())
                    .setCancelable(false)
                    .setNegativeButton("Cancel", (di, i) -> {

                        onDialogCancel();
                    })
                    .show();
        }

        // Tasks.call runs this on HLApplication.getExecutor(), off the caller's thread, and any
        // exception thrown fails the task and becomes task.getException().
        Task<Boolean> internetAvailableCheckTask = Tasks.call(HLApplication.getExecutor(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ConnectivityManager connectivityManager = (ConnectivityManager) HLApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetwork and NetworkCapabilities are used only from API 23 (M) onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network == null) {
                        throw new com.google.firebase.FirebaseNetworkException("Could not connect to internet");
                    }

                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

                    if (capabilities == null) {
                        throw new com.google.firebase.FirebaseNetworkException("Could not connect to internet");
                    }

                    // Requires a Wi-Fi, cellular or Ethernet transport plus the validated,
                    // not-restricted and internet capabilities. For example, Wi-Fi behind an
                    // unauthenticated captive portal lacks VALIDATED and fails.
                    if (
                            (
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            ) &&
                                    (
                                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                                                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED) &&
                                                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    )
                    ) {

                        return true;
                    }
                } else {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                    if (activeNetwork != null) {

                        // Only older versions probe with a socket; newer ones rely on the system's
                        // validation.
                        if (activeNetwork.isConnected() && isInternetReachable()) {
                            return true;
                        }

                    }
                }

                // Reached whenever no branch returned true, so the task never completes
                // successfully with false.
                throw new com.google.firebase.FirebaseNetworkException("Could not connect to internet");
            }
        });

        // A listener scoped to the activity is removed when the activity stops, so a result that
        // arrives after that leaves the dialog undismissed.
        internetAvailableCheckTask.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (showDialog) {
                    dialog.dismiss();
                }
            }
        });

        return internetAvailableCheckTask;
    }

    /**
     * Blocks for up to 3000 ms on connect. Any IOException, including a failed host lookup, gives
     * false, and try-with-resources closes the socket.
     */
    private boolean isInternetReachable() {
        try {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("www.google.com", 443), 3000);
            }

            return true;

        } catch (IOException e) {
        }

        return false;
    }
}

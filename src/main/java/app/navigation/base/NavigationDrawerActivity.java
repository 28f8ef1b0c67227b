package app.navigation.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belteza.common.util.HLApplication;

import app.R;

public class NavigationDrawerActivity extends AppCompatActivity {
    private static final int BACK_PRESS_DURATION = 2000;
    private long lastBackPressTime;

    /**
     * Closes whichever drawer is open, checking the start edge before the end edge. Returns false
     * when there is no drawer layout or no drawer is open.
     */
    public boolean closeDrawerIfOpen() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the back press event to close the drawer or leave the activity.
     *
     * <p>This method checks if the drawer is open. If it is, it closes it.
     * If the drawer is closed and the user presses back twice within
     * {@link #BACK_PRESS_DURATION} milliseconds, the default back handling runs.
     * Otherwise, a toast message is displayed prompting the user to press back again.</p>
     */
    public void handleBackPress() {
        if (!closeDrawerIfOpen()) {
            // The timestamp starts at 0, so the first press always shows the toast. For example, a
            // press at 1500 ms after the toast counts as a second press.
            if (lastBackPressTime + BACK_PRESS_DURATION > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                // The time is recorded only when the toast shows, so each exit needs two presses
                // inside the window.
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    public void applyNightMode() {
        boolean nightMode = HLApplication.getPreferenceBoolean("pref_night_mode_switch", false);
        AppCompatDelegate.setDefaultNightMode(
                nightMode
                        ? AppCompatDelegate.MODE_NIGHT_YES
                        : AppCompatDelegate.MODE_NIGHT_NO
        );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so a mode change may recreate the activity.
        applyNightMode();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar Up button is routed through back handling instead of parent navigation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

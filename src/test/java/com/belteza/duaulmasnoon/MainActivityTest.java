/*
 * Drives the main screen of the hosted app: the three tabs and their All, Groups and Favourites
 * lists, the resume and go-to shortcuts, each drawer item and the back-press behaviour. Tests
 * start through startApp, wait with runUntil for lists fed by paged data, and read started intents
 * from Robolectric's shadows instead of launching the next activity. Several checks rest on the
 * seeded content: 674 duas in six groups, with English titles of the form "Supplication n (Group)"
 * and Urdu titles built the same way.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.duaulmasnoon.settings.SettingsActivity;
import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.ui.activities.MainActivity;
import com.belteza.duaulmasnoon.ui.activities.SearchResultsActivity;
import com.belteza.duaulmasnoon.ui.activities.TourActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.paging.viewmodel.PagedListViewModel;
import app.repository.DuaRepository;

public class MainActivityTest extends HostedTest {

    /**
     * Waits until the row is bound before reading it, since paged lists fill after the adapter is
     * set; the text comes from the row's child view with the given id.
     */
    private static String text(RecyclerView list, int position, int id) {
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Opens the drawer without animation so the menu item can act at once, then waits for the
     * drawer to close again.
     */
    private static void select(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        assertClosed(drawer);
    }

    /**
     * Drives the drawer's slide as frames would, until it has closed.
     */
    private static void assertClosed(DrawerLayout drawer) {
        // Each poll calls computeScroll once; without it the drawer would stay open and runUntil
        // would give up after 20 seconds.
        runUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void tabsAreTitledFromResourcesAndGroupsShowFirst() {
        MainActivity main = startApp("EN");
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"All", "Groups", "Favourites"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // Position 1, the Groups tab, is selected on start even though All comes first.
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void allListsEveryDuaAndATapOpensItAndSelectsTheRow() {
        MainActivity main = startApp("EN");
        RecyclerView all = main.findViewById(R.id.all_duain_recycler_view);
        // Waiting for the full count of 674 ensures the paged list has loaded, not just been
        // attached.
        runUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 674);
        // Position 2 is the third row, so it shows dua 3 with its number written as "3. ".
        assertEquals("3. ", text(all, 2, R.id.dua_id));
        assertEquals("Supplication 3 (Morning)", text(all, 2, R.id.dua_title));
        clickRow(all, 2);
        Intent detail = nextStarted(main);
        assertEquals(DuaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("PARAM_DUA_ID", 0));
        // The tapped row stays marked as selected after the detail screen is requested.
        assertTrue(all.findViewHolderForAdapterPosition(2).itemView.isSelected());
    }

    @Test
    public void aGroupExpandsIntoItsDuasAndADuaOpens() {
        MainActivity main = startApp("EN");
        RecyclerView groups = main.findViewById(R.id.groups_recycler_view);
        // Collapsed, the adapter holds only the six group headers; expanding the header at
        // position 1 inserts its duas after it.
        runUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 6);
        assertEquals("Evening", text(groups, 1, R.id.rowTitle));
        clickRow(groups, 1);
        runUntil(() -> groups.getAdapter().getItemCount() > 6);
        // Position 1 is group 2, so the growth past six must equal that group's size in the
        // repository.
        int inGroup = groups.getAdapter().getItemCount() - 6;
        assertEquals(new DuaRepository().getDuasInGroup(2).size(), inGroup);
        int first = new DuaRepository().getDuasInGroup(2).get(0).getId();
        assertEquals("Supplication " + first + " (Evening)", text(groups, 2, R.id.dua_title));
        clickRow(groups, 2);
        assertEquals(first, nextStarted(main).getIntExtra("PARAM_DUA_ID", 0));
        // A second tap on the same header collapses it back to six rows.
        clickRow(groups, 1);
        runUntil(() -> groups.getAdapter().getItemCount() == 6);
    }

    @Test
    public void favouritesListOnlyFavouriteDuasAndFollowChanges() {
        MainActivity main = startApp("EN");
        // Favourites are changed through a separate view model, and the screen's list must still
        // follow them.
        PagedListViewModel model = new PagedListViewModel();
        RecyclerView favourites = main.findViewById(R.id.favourites_recycler_view);
        runUntil(() -> favourites.getAdapter() != null);
        assertEquals(0, favourites.getAdapter().getItemCount());
        model.updateFavourite(40, 1);
        model.updateFavourite(7, 1);
        runUntil(() -> favourites.getAdapter().getItemCount() == 2);
        // Dua 7 shows first although dua 40 was flagged first.
        assertEquals("Supplication 7 (Morning)", text(favourites, 0, R.id.dua_title));
        // Clearing the flag takes dua 7 off the list, leaving only dua 40.
        model.updateFavourite(7, 0);
        runUntil(() -> favourites.getAdapter().getItemCount() == 1);
        assertEquals("40. ", text(favourites, 0, R.id.dua_id));
    }

    @Test
    public void lastDuaShowsTheSavedIdAndOpensIt() {
        // Saved before the start, so the resume card reads 42 from the preferences.
        preferences().edit().putInt("PARAM_DUA_ID", 42).commit();
        MainActivity main = startApp("EN");
        assertEquals("42", ((TextView) main.findViewById(R.id.last_dua)).getText().toString());
        main.findViewById(R.id.layout_resume_dua).performClick();
        assertEquals(42, nextStarted(main).getIntExtra("PARAM_DUA_ID", 0));
    }

    @Test
    public void goToDuaOpensTheNumberAndRejectsOtherInput() {
        MainActivity main = startApp("EN");
        main.findViewById(R.id.layout_goto_dua).performClick();
        ((EditText) dialog().findViewById(R.id.pageno)).setText("12");
        press(OK);
        assertEquals(12, nextStarted(main).getIntExtra("PARAM_DUA_ID", 0));
        // Empty text and text holding a non-digit are both rejected with a toast and start
        // nothing.
        for (String input : new String[]{"", "1a"}) {
            main.findViewById(R.id.layout_goto_dua).performClick();
            ((EditText) dialog().findViewById(R.id.pageno)).setText(input);
            press(OK);
            assertEquals("Please Enter valid Page Number", ShadowToast.getTextOfLatestToast());
            // A null from nextStarted means no activity was started.
            assertEquals(null, nextStarted(main));
        }
    }

    @Test
    public void settingsAndTourOpenFromTheDrawerAndSettingsRecreateOnReturn() {
        MainActivity main = startApp("EN");
        select(main, R.id.action_tour);
        assertEquals(TourActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        select(main, R.id.action_settings);
        // Settings is started for a result; delivering RESULT_OK back is what triggers the
        // recreate waited on below.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        runUntil(() -> mainController.get() != main);
    }

    @Test
    public void changingTheLanguageRecreatesTheScreenInUrdu() {
        MainActivity main = startApp("EN");
        select(main, R.id.action_change_language);
        ((android.widget.RadioButton) dialog().findViewById(R.id.lang_urdu)).setChecked(true);
        press(OK);
        // The recreated screen must be read from the controller, since main is the old activity.
        runUntil(() -> mainController.get() != main);
        MainActivity urdu = mainController.get();
        assertEquals("UR", preferences().getString("PREF_LANGUAGE", null));
        // The window turns right to left once the recreated screen applies Urdu.
        runUntil(() -> urdu.getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        RecyclerView all = urdu.findViewById(R.id.all_duain_recycler_view);
        runUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 674);
        assertEquals("دعا 5 (صبح)", text(all, 4, R.id.dua_title));
        // Row 4 shows dua 5, with its number in Urdu digits.
        assertEquals("۵. ", text(all, 4, R.id.dua_id));
    }

    @Test
    public void shareAppSendsTheImageAndTextThroughTheFileProvider() {
        MainActivity main = startApp("EN");
        select(main, R.id.action_shareIt);
        Intent[] chooser = new Intent[1];
        // Polled for, since the chooser may not be started within the menu action itself.
        runUntil(() -> (chooser[0] = nextStarted(main)) != null);
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(main.getString(R.string.shareappText), share.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI of the app's file provider, backed by a non-empty
        // file in the sharedfiles folder of the cache.
        assertEquals("content://com.belteza.duaulmasnoon.HLFileProvider/sharedfiles/shareImageRes0.png", files.get(0).toString());
        assertTrue(new java.io.File(main.getCacheDir(), "sharedfiles/shareImageRes0.png").length() > 0);
    }

    @Test
    public void aboutShowsTheVersionAndWritesAnEmail() {
        MainActivity main = startApp("EN");
        select(main, R.id.action_about_app);
        assertEquals("Version 1.0", ((TextView) dialog().findViewById(R.id.version)).getText().toString());
        // The email link also starts a chooser; the intent it wraps is a SENDTO whose data holds
        // the address.
        dialog().findViewById(R.id.emailAddress).performClick();
        Intent email = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void rateUsOpensTheStorePageOfThisApp() {
        MainActivity main = startApp("EN");
        select(main, R.id.action_rateUs);
        // The store intent is read from the application's shadow, and its URI ends with this app's
        // package id.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=com.belteza.duaulmasnoon"));
    }

    @Test
    public void searchOpensAndBackClosesTheDrawerThenNeedsASecondPress() {
        MainActivity main = startApp("EN");
        // The toolbar's search item opens the search screen.
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchResultsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back press only closes it.
        main.onBackPressed();
        assertClosed(drawer);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The next press only shows this warning; the press right after it finishes the activity.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

/*
 * Exercises the search screen on top of a started app: the keyboard hint dialog shown when search
 * expands and how it is turned off, live queries against dua titles with the results list and the
 * empty view, the toolbar count after a submit in the language's digits, and voice input through
 * the speech recognizer. open builds the screen and keeps its search item, search view and results
 * list in fields that every test then uses.
 */
package com.belteza.duaulmasnoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.StringIdGenerator;
import com.belteza.duaulmasnoon.host.Host;
import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.ui.activities.SearchResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class SearchTest extends HostedTest {

    private SearchResultsActivity search;
    private MenuItem item;
    private SearchView view;
    private RecyclerView results;

    /**
     * startApp comes first so the content database exists before the search screen queries it.
     */
    private void open(String language) {
        startApp(language);
        // Built directly, not from a main screen intent; setup runs the activity up to resumed.
        search = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        item = ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.hl_action_search);
        view = (SearchView) item.getActionView();
        results = search.findViewById(R.id.search_result_recycler_view);
    }

    /**
     * Waits until the adapter holds exactly count rows, then hands the count back.
     */
    private int found(int count) {
        runUntil(() -> results.getAdapter().getItemCount() == count);
        return count;
    }

    @Test
    public void searchOpensExpandedWithTheKeyboardHintUntilItIsSavedChecked() {
        open("EN");
        // The search item is already expanded when the screen opens.
        assertTrue(item.isActionViewExpanded());
        View hint = dialog().findViewById(R.id.swiftkey_image_view);
        hint.performClick();
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.touchtype.swiftkey", store.getDataString());
        // OK with the box unchecked stores false, and the hint still comes back on the next
        // expansion; only OK with the box checked stops it.
        press(OK);
        assertFalse(preferences().getBoolean("PREF_SWIFTKEY_KEYBOARD", true));
        item.collapseActionView();
        item.expandActionView();
        ((CheckBox) dialog().findViewById(R.id.swiftkey_keyboard_preference_check)).setChecked(true);
        press(OK);
        item.collapseActionView();
        item.expandActionView();
        // dialog() gives null when no alert is showing, so no hint appeared this time.
        assertNull(dialog());
    }

    @Test
    public void aQueryListsTheMatchingTitlesAndATapOpensTheDua() {
        open("EN");
        // A blank query leaves searchResults unset, so whitespace alone runs no search.
        view.setQuery("  ", false);
        assertNull(search.viewModel.searchResults);
        view.setQuery("Supplication 12", false);
        // 11 results: dua 12 and duas 120 to 129, whose titles contain the query, so row 1 is dua
        // 120.
        found(11);
        clickRow(results, 1);
        TextView number = results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dua_id);
        assertEquals("120. ", number.getText().toString());
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DuaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(120, detail.getIntExtra("PARAM_DUA_ID", 0));
    }

    @Test
    public void noMatchAfterASearchWithMatchesShowsTheEmptyViewAndCountsNone() {
        open("EN");
        view.setQuery("Supplication 12", false);
        found(11);
        // After a search that had matches, a query with none must switch to the empty view and
        // hide the list.
        view.setQuery("nothing like this", false);
        runUntil(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(search.getString(R.string.no_search_result_available), ((TextView) search.findViewById(R.id.empty_view_text)).getText().toString());
        // Submitting the query that found nothing sets the title to a count of zero.
        view.setQuery("nothing like this", true);
        assertEquals("0 results found", ((TextView) search.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void submittingClosesTheSearchAndTheTitleCountsTheResultsInTheLanguagesDigits() {
        open("UR");
        view.setQuery("دعا 12", false);
        found(11);
        // Submitting collapses the search item and writes the count 11 in Urdu digits in the
        // title.
        view.setQuery("دعا 12", true);
        assertFalse(item.isActionViewExpanded());
        assertEquals("۱۱ results found", ((TextView) search.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void theVoiceButtonAsksTheRecognizerAndItsResultIsSearched() {
        open("EN");
        // The voice button shows while a recognizer activity is registered on the host.
        assertEquals(View.VISIBLE, view.findViewById(R.id.search_voice_btn).getVisibility());
        view.findViewById(R.id.search_voice_btn).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // The request code comes from StringIdGenerator under a fixed key, so the test can match
        // it.
        assertEquals(StringIdGenerator.getOrAssignId("VOICE_RECOGNITION_REQUEST_CODE"), voice.requestCode);
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("Supplication 67")));
        // The recognizer's result becomes the query: "Supplication 67" matches 6 titles, dua 67
        // and duas 670 to 674.
        shadowOf(search).receiveResult(voice.intent, Activity.RESULT_OK, spoken);
        assertEquals("Supplication 67", view.getQuery().toString());
        found(6);
        // Removing the recognizer and turning on activity checks makes the start fail, which the
        // screen reports with a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(Host.RECOGNIZER);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view.findViewById(R.id.search_voice_btn).performClick();
        assertEquals("Your device does not support audio recognition, please type text for search", ShadowToast.getTextOfLatestToast());
    }
}

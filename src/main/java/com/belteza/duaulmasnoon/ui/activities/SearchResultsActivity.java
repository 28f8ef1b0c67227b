/*
 * Shows search results in a grid whose column count comes from the dua_per_row resource, re-read
 * on resume and on configuration change. SearchMenuController provides a collapsible search field,
 * built in onCreateOptionsMenu and expanded at once. Each non-blank text change queries
 * SearchViewModel, and an observer switches between the grid and an empty view. Submitting or
 * collapsing puts the adapter's current item count into the toolbar title. Voice input comes back
 * through onActivityResult, and its first match is written into the search text field.
 */
package com.belteza.duaulmasnoon.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.HLApplication;
import com.belteza.common.util.StringIdGenerator;
import com.belteza.duaulmasnoon.R;

import app.fonts.FontManager;
import app.fonts.Language;
import app.language.activity.LocaleAwareActivity;
import app.paging.viewmodel.SearchViewModel;
import app.search.menu.SearchMenuController;
import app.ui.adapters.SearchListAdapter;

import java.util.ArrayList;

public class SearchResultsActivity extends LocaleAwareActivity {

    public SearchViewModel viewModel;
    private RecyclerView resultsRecycler;
    private SearchListAdapter resultsAdapter;
    private LinearLayout emptyView;
    private Toolbar toolbar;
    private TextView titleText;

    private GridLayoutManager layoutManager;


    /**
     * With the item animator set to null, lists replaced on each keystroke swap without animation.
     * The cache keeps up to 20 off-screen item views bound. The GridLayoutManager is kept in a
     * field so updateSpanCount can change columns later without rebuilding the adapter.
     */
    private void setupRecyclerView(Intent intent){

        resultsRecycler = findViewById(R.id.search_result_recycler_view);
        resultsRecycler.setItemAnimator(null);
        resultsAdapter = new SearchListAdapter(this);
        resultsRecycler.setAdapter(resultsAdapter);
        resultsRecycler.setItemViewCacheSize(20);

        resultsRecycler.setVisibility(View.VISIBLE);

        layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.dua_per_row));
        layoutManager.setSmoothScrollbarEnabled(true);
        resultsRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Runs the query on the view model, then observes searchResults with this activity as
     * lifecycle owner. A null or empty result clears the adapter with submitList(null), hides the
     * grid and shows the empty view with the no-result message. Any other result shows the grid
     * and submits the list.
     */
    private void performSearch(final String newQuery){

        viewModel.search(newQuery);
        viewModel.searchResults.observe(this, results -> {

            if (results != null && results.size() > 0){
                emptyView.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                resultsAdapter.submitList(results);
            }
            else {
                resultsAdapter.submitList(null);
                resultsRecycler.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                TextView emptyViewTextView = findViewById(R.id.empty_view_text);
                emptyViewTextView.setText(getString(R.string.no_search_result_available));
            }
        });
    }

    /**
     * Re-reads dua_per_row so a resource value that differs by configuration takes effect on the
     * existing layout manager. It needs setupRecyclerView to have run first.
     */
    private void updateSpanCount() {
        layoutManager.setSpanCount(getResources().getInteger(R.integer.dua_per_row));
    }

    /**
     * The request code is compared with the id StringIdGenerator gives the name
     * VOICE_RECOGNITION_REQUEST_CODE. Only RESULT_OK with data continues, and the top recognition
     * match at index 0 replaces the search field's text. All other request codes go to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == StringIdGenerator.getOrAssignId("VOICE_RECOGNITION_REQUEST_CODE")) {

            if (resultCode == RESULT_OK && data != null) {

                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                TextView textView = findViewById(R.id.search_src_text);
                textView.setText(results.get(0));
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Before super runs, the language stored under PREF_LANGUAGE is reapplied, falling back to
     * English's code, and the grid columns are updated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        FontManager.createContextForLanguage(this, preferences.getString("PREF_LANGUAGE", Language.LANGUAGE_ENGLISH.getCode()));
        updateSpanCount();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleText = findViewById(R.id.toolbar_title);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // viewModel and emptyView are set before setupRecyclerView and before any search, which
        // uses both.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        emptyView = findViewById(R.id.empty_view);
        setupRecyclerView(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The controller is built around this menu and the toolbar set in onCreate. All listeners
        // are registered before the menu is inflated.
        SearchMenuController searchView = SearchMenuController.create(this, menu, toolbar);

        /**
         * On text change, update the results
         */
        searchView.setChangeListener(query -> {

            // Trimmed-blank queries are skipped. For example, typing "  " leaves the previous
            // results on screen instead of searching.
            if (!TextUtils.isEmpty(query.trim())) {
                Bundle bundle = new Bundle();
                bundle.putString("SEARCH_TEXT", query);

                performSearch(query);
            }
            return true;
        });

        // Submitting collapses the search field and writes the current result count into the
        // title. An empty adapter shows a localized 0.
        searchView.setSubmitListener(query -> {

            menu.findItem(R.id.hl_action_search).collapseActionView();

            if (resultsAdapter.getItemCount() > 0){
                TextView titleTextView = findViewById(R.id.toolbar_title);
                titleTextView.setText(
                        getString(R.string.title_activity_search_results_found, FontManager.localizeNumber(this, resultsAdapter.getItemCount())));
            }
            else {
                TextView titleTextView = findViewById(R.id.toolbar_title);
                titleTextView.setText(
                        getString(R.string.title_activity_search_results_found, FontManager.localizeNumber(this, 0)));
            }

            return true;
        });

        // Each time the search field expands, a keyboard tip dialog appears until the user
        // confirms it with the box ticked. The dialog can't be cancelled, so only Ok dismisses it.
        // Ok stores the checkbox state with a synchronous commit. When the current language is
        // "UR", the checkbox uses the Jameel Noori font. Tapping the image launches the keyboard
        // app named by its package id, or opens its store listing.
        searchView.setExpandListener(item -> {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            boolean showDontShowSwiftkeyCheckbox = !preferences.getBoolean("PREF_SWIFTKEY_KEYBOARD", false);
            if (showDontShowSwiftkeyCheckbox){
                View checkBoxView = LayoutInflater.from(this).inflate(R.layout.swiftkey_dialog_view, null);

                if (FontManager.getCurrentLanguage().equals("UR")){
                    CheckBox swiftKeyCheckBox = checkBoxView.findViewById(R.id.swiftkey_keyboard_preference_check);
                    swiftKeyCheckBox.setTypeface(FontManager.getJameelNooriFont());
                }

                ImageView imageView = checkBoxView.findViewById(R.id.swiftkey_image_view);
                imageView.setOnClickListener(v -> {
                    HLApplication.launchAppOrStore(this, "com.touchtype.swiftkey", Intent.FLAG_ACTIVITY_NEW_TASK);
                });

                new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                        .setView(checkBoxView)
                        .setPositiveButton("Ok", (dialog, which) -> {
                            CheckBox swiftKeyPrefCheckBox = checkBoxView.findViewById(R.id.swiftkey_keyboard_preference_check);
                            preferences.edit().putBoolean("PREF_SWIFTKEY_KEYBOARD", swiftKeyPrefCheckBox.isChecked()).commit();
                        }).setCancelable(false).show();
            }
            return true;
        });


        searchView.setCollapseListener(item -> {

            // Collapsing without submitting also updates the title with the adapter's count.
            titleText.setText(getString(R.string.title_activity_search_results_found, FontManager.localizeNumber(this, resultsAdapter.getItemCount())));
            return true;
        });

        // The lookup below needs the search item that this inflation adds to the menu.
        searchView.inflateSearchMenu();

        // Open the search view right away
        MenuItem searchMenuItem = menu.findItem(R.id.hl_action_search);
        searchMenuItem.expandActionView();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Updates the grid's column count each time the activity resumes, for example after
        // returning in a different orientation.
        updateSpanCount();
    }
}

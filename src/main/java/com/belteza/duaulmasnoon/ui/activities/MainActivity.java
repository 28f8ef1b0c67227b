/*
 * Runs the home screen: a toolbar with a drawer, a tabbed pager of dua lists, and two shortcuts
 * that resume the last dua or jump to one by number. onCreate sets up the toolbar, the drawer
 * toggle, the fonted navigation menu and the pager in that order, then wires both shortcuts to
 * openDua. The DuaHost methods here hand the pager's tabs their data by delegating to the one
 * PagedListViewModel created in onCreate. The last dua id is read from default shared preferences
 * under the same key used as the detail intent's extra name, and onResume refreshes its label.
 */
package com.belteza.duaulmasnoon.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belteza.common.util.GoToPageDialog;
import com.belteza.common.util.HLApplication;
import com.belteza.common.util.RateUs;
import com.belteza.common.util.ShareBuilder;
import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.dao.model.Supplication;
import com.belteza.duaulmasnoon.settings.SettingsActivity;

import app.fonts.DialogClickListener;
import app.fonts.FontManager;
import app.fonts.LanguageDialogBuilder;
import app.language.activity.LocaleAwareActivity;
import app.paging.viewmodel.PagedListViewModel;
import app.repository.DuaHost;
import app.ui.adapters.DuaTabPagerAdapter;

import java.util.List;

public class MainActivity extends LocaleAwareActivity implements NavigationView.OnNavigationItemSelectedListener , DuaHost {

    /**
     * Created once in onCreate through ViewModelProvider. The language dialog clears the
     * ViewModelStore before recreate, so the recreated activity gets a new instance instead of
     * this one.
     */
    private PagedListViewModel viewModel;
    private DuaTabPagerAdapter pagerAdapter;
    private ViewPager2 viewPager;

    private TabLayout tabLayout;

    private ConstraintLayout resumeDuaLayout;
    private ConstraintLayout gotoDuaLayout;
    private TextView lastDuaText;

    /**
     * Both shortcut layouts come here. Resume passes the stored last id, and the go-to dialog
     * passes the number the user entered. The id travels to DuaDetailActivity as the PARAM_DUA_ID
     * int extra.
     */
    private void openDua(int duaId){
        Intent intent = new Intent(this, DuaDetailActivity.class);
        intent.putExtra("PARAM_DUA_ID", duaId);
        HLApplication.startActivityWithFade(this, intent, false);
    }

    /**
     * Must run after setContentView because it looks up views. The offscreen limit of 2 keeps up
     * to two pages on each side of the visible one alive. setCurrentItem(1) opens on the second
     * tab. attach() comes after setAdapter because TabLayoutMediator needs the pager's adapter to
     * build one tab per page. Each tab gets its own inflated TextView holding the adapter's title.
     */
    private void setupViewPager(){

        pagerAdapter = new DuaTabPagerAdapter(getSupportFragmentManager(), getLifecycle(), this);
        viewPager = findViewById(R.id.viewPager2);
        viewPager.setClipToPadding(false);


        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(1);

        tabLayout = findViewById(R.id.tabs);

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_text,null, false);
            textView.setText(pagerAdapter.getPageTitle(position));
            tab.setCustomView(textView);
        });
        mediator.attach();

    }

    /**
     * Walks the drawer menu one level deep. Each top-level item and each direct child of its
     * submenu gets the font, and deeper levels are not visited. For example, a header with three
     * children leads to four font calls.
     */
    private void setupNavigationMenu(){

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        for (int index = 0; index < menu.size(); index++){
            MenuItem menuItem = menu.getItem(index);
            SubMenu subMenu = menuItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    FontManager.applyFontToMenuItem(subMenuItem);
                }
            }
            FontManager.applyFontToMenuItem(menuItem);
        }
    }

    /**
     * Handles drawer taps by id. Settings starts with request code 101, which onActivityResult
     * answers with recreate(). Every path, including ids with no branch, ends by closing the
     * drawer and returning true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == R.id.action_rateUs) {
            RateUs.open();
        }
        else if (id == R.id.action_settings) {
            Intent myIntent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivityForResult(myIntent, 101);
        }
        else if (id == R.id.action_tour) {
            Intent intent = new Intent(this, TourActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.action_change_language) {
            LanguageDialogBuilder langugeBuilder = LanguageDialogBuilder.forActivity(this);
            langugeBuilder.setPositiveButtonTextRes(R.string.ok_button_text);
            langugeBuilder.setNegativeButtonTextRes(R.string.cancel_btn);
            langugeBuilder.setDialogListener(new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, int i) {
                    // Clearing the store before recreate drops the cached view model, so lists
                    // loaded under the old language are not reused.
                    getViewModelStore().clear();
                    recreate();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, int i) {

                }
            });

            langugeBuilder.show();
        }
        else if (id == R.id.action_shareIt) {

            ShareBuilder shareBuilder = ShareBuilder.create(this);
            shareBuilder.setChooserTitle("Share Dual Ul Masnoon");
            shareBuilder.setSubject("Dual Ul Masnoon (with Search)");
            shareBuilder.setResIds(new int[]{R.drawable.share_app_image});
            shareBuilder.setText(getString(R.string.shareappText));
            shareBuilder.enableProgress();
            shareBuilder.share();
        }
        else if (id == R.id.action_about_app) {
            // Builds the about dialog from a layout. The email link and version label are filled
            // in before the view is handed to MaterialAlertDialogBuilder.
            View aboutAppView = LayoutInflater.from(this).inflate(R.layout.fragment_about_app, null);

            View emailAddressView = aboutAppView.findViewById(R.id.emailAddress);
            emailAddressView.setOnClickListener((v) -> {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                // The subject is the app name, " v" and versionName. If the package lookup throws,
                // only the stack trace is printed and no chooser opens.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.emailAddress), null));
                try {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                    startActivity(Intent.createChooser(sendIntent, "Send Email..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "There are no Email clients installed.", Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            });

            try {
                // If the lookup fails, the label keeps whatever text the layout gives it.
                TextView version = aboutAppView.findViewById(R.id.version);
                version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                    .setView(aboutAppView)
                    .setPositiveButton("Back", null).show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public List<Supplication> getDuasByGroup(int groupId) {
        return viewModel.getDuasInGroup(groupId);
    }

    @Override
    public LiveData<PagedList<DuaIndexEntry>> getAllDuas() {
        return viewModel.getPagedItems();
    }

    @Override
    public LiveData<PagedList<DuaIndexEntry>> getFavourites() {
        return viewModel.getFavouritePagedItems();
    }

    @Override
    public List<DuaGroup> getGroups() {
        return viewModel.getGroups();
    }

    /**
     * Returns 1 when nothing is stored under the key yet, so on a first run the resume shortcut
     * opens dua 1 and the label shows 1.
     */
    public int getLastDuaId(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getInt("PARAM_DUA_ID", 1);
    }

    /**
     * Only request 101 (settings) is handled. The activity is recreated whatever the result code,
     * even if the user backed out.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 101:
                recreate();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back handling rests entirely on handleBackPress.
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // Set before setupViewPager, because the pager adapter receives this activity as its
        // DuaHost and reads data through this field.
        viewModel = new ViewModelProvider(this).get(PagedListViewModel.class);

        // A transparent status bar lets the layout behind it show through.
        int color = ContextCompat.getColor(this, android.R.color.transparent);
        HLApplication.setStatusBarColor(this, color);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this
                , drawer, toolbar
                , R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // Draws the toolbar's drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        setupNavigationMenu();
        setupViewPager();

        lastDuaText = findViewById(R.id.last_dua);

        resumeDuaLayout = findViewById(R.id.layout_resume_dua);
        // The id is read at click time rather than here, so a value stored while the activity was
        // in the background is used.
        resumeDuaLayout.setOnClickListener(view -> openDua(getLastDuaId()));

        gotoDuaLayout = findViewById(R.id.layout_goto_dua);
        gotoDuaLayout.setOnClickListener(view -> {
            // The go-to dialog's page listener receives the entered number and opens that dua
            // directly.
            GoToPageDialog gotoPageDialog = GoToPageDialog.create(this);
            gotoPageDialog.setPageListener(duaId -> {
                openDua(duaId);
                return true;
            });
            gotoPageDialog.show();
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_search) {

            // Search opens SearchResultsActivity with the fade transition. Other ids fall through
            // to the default handling.
            HLApplication.startClassWithFade(this, SearchResultsActivity.class, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, for example after closing a dua, so the label
        // follows the stored id. The number goes through FontManager.localizeNumber before
        // display.
        lastDuaText.setText(FontManager.localizeNumber(this, getLastDuaId()));
    }
}

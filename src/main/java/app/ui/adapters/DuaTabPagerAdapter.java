/*
 * Backs a three-page ViewPager2 in which position 0 shows all duas, 1 the groups and 2 the
 * favourites, and gives each position its tab title from string resources. Each fragment created
 * is also stored by position in fragmentCache.
 */
package app.ui.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belteza.duaulmasnoon.R;

import app.ui.fragments.AllDuaFragment;
import app.ui.fragments.FavouritesFragment;
import app.ui.fragments.GroupsFragment;

import java.util.concurrent.ConcurrentHashMap;

public class DuaTabPagerAdapter extends FragmentStateAdapter {
    private Activity activity;

    private ConcurrentHashMap<Integer, Fragment> fragmentCache = new ConcurrentHashMap<>();

    public DuaTabPagerAdapter(FragmentManager fa, Lifecycle lifecycle, Activity activity) {
        super(fa, lifecycle);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Must match the three cases in createFragment and getPageTitle.
        return 3;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Stays null for a position outside 0 to 2, and ConcurrentHashMap.put throws
        // NullPointerException on a null value, so only those positions may be requested.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AllDuaFragment();
                break;
            case 1:
                fragment = new GroupsFragment();
                break;
            case 2:
                fragment = new FavouritesFragment();
                break;
        }
        //noinspection ConstantConditions
        fragmentCache.put(position, fragment);
        return fragment;
    }

    /**
     * Returns the title for the given tab position.
     * @param position The position of the tab
     * @return The title for the tab
     */
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getResources().getString(R.string.title_all_tab);
            case 1:
                return activity.getResources().getString(R.string.title_groups_tab);
            case 2:
                return activity.getResources().getString(R.string.title_favourites_tab);
        }
        // Any position outside 0 to 2 gets an empty title.
        return "";
    }
}

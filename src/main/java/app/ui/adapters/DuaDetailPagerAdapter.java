/*
 * Supplies ViewPager2 with one detail fragment per page and relays text size changes to every
 * fragment it has created and recorded.
 */
package app.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;

import app.ui.fragments.DuaDetailFragment;

import java.util.concurrent.ConcurrentHashMap;

public class DuaDetailPagerAdapter extends FragmentStateAdapter {

    public DuaDetailPagerAdapter(FragmentManager fa, Lifecycle lifecycle) {
        super(fa, lifecycle);
    }

    /**
     * Keyed by page index, so recreating a page replaces its earlier entry and applyTextSize
     * notifies at most one listener per page.
     */
    private ConcurrentHashMap<Integer, DuaDetailActivity.FontSizeListener> detailFragments = new ConcurrentHashMap<>();

    public void applyTextSize(float size) {
        for (DuaDetailActivity.FontSizeListener fontListener : detailFragments.values()) {
            fontListener.onFontSizeChanged(size);
        }
    }

    @Override
    public int getItemCount() {
        // A fixed page count; with the +1 in createFragment, pages 0 to 673 show ids 1 to 674.
        return 674;
    }

    @NonNull
    @Override
    public Fragment createFragment(final int index) {
        DuaDetailFragment duaDetailFragment = DuaDetailFragment.newInstance(index + 1);
        detailFragments.put(index, duaDetailFragment);
        return duaDetailFragment;
    }
}

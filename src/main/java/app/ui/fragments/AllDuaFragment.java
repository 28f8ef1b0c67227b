package app.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;

import app.ui.adapters.DuaListAdapter;
import app.repository.DuaHost;

import androidx.paging.PagedList;

/**
 * GRID: Displays the full list of duas in a {@link GridLayoutManager}.
 */
public class AllDuaFragment extends Fragment {

    private GridLayoutManager layoutManager;
    private DuaListAdapter adapter;
    private RecyclerView recyclerView;
    private DuaHost host;

    private void setupAdapter() {
        adapter = new DuaListAdapter(getActivity());
        // Observes with this fragment's view as lifecycle owner, so the observer goes with the
        // view.
        host.getAllDuas().observe(getViewLifecycleOwner(), duaIndexEntries -> {
            adapter.submitList(duaIndexEntries);
        });
        recyclerView.setAdapter(this.adapter);
        // Repeats the cache size set in onCreateView.
        recyclerView.setItemViewCacheSize(20);
    }

    private void updateSpanCount() {
        // Span count comes from a resource, so it can differ by screen configuration; it is
        // reapplied on resume and on configuration change.
        layoutManager.setSpanCount(getResources().getInteger(R.integer.dua_per_row));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement DuaHost, or this cast throws ClassCastException on
        // attach.
        host = (DuaHost) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSpanCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        // This fragment provides the view for the all dua list
        View rootView = inflater.inflate(R.layout.fragment_all, container, false);
        // Set up the RecyclerView
        recyclerView = rootView.findViewById(R.id.all_duain_recycler_view);
        recyclerView.setItemViewCacheSize(20);

        // Specify the layout manager to be Grid
        layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger
                (R.integer
                .dua_per_row));
        // Enabled on the layout manager before it is attached to the RecyclerView.
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSpanCount();
    }

    /** Provider of the "all duas" list */
    public interface AllDuaListProvider {
        LiveData<PagedList<DuaIndexEntry>> getAllDuas();
    }
}

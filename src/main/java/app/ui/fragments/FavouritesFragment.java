/*
 * Shows the favourite duas as a grid whose column count comes from the dua_per_row integer
 * resource. onAttach takes the host activity as the data source, and onCreateView builds the
 * RecyclerView and grid. onActivityCreated then attaches an adapter that receives each new paged
 * list the host publishes. The column count is read again on resume and on configuration changes.
 */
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
 * GRID:
 * Displays the user's favourite duas in a {@link GridLayoutManager}.
 */
public class FavouritesFragment extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Cast from the attaching context, so the activity must implement DuaHost or onAttach throws
     * ClassCastException.
     */
    private DuaHost host;
    private DuaListAdapter adapter;

    /**
     * Reads the resource again, so a different value for the new configuration, such as another
     * orientation, changes the column count without recreating the layout manager.
     */
    private void updateSpanCount() {
        layoutManager.setSpanCount(getResources().getInteger(R.integer.dua_per_row));
    }

    /**
     * Needs recyclerView from onCreateView and host from onAttach, which is why it runs from
     * onActivityCreated.
     */
    public void setupList() {
        adapter = new DuaListAdapter(getActivity());
        // Observer is bound to the lifecycle of this fragment's view, so it goes with the view.
        host.getFavourites().observe(getViewLifecycleOwner(), entries -> adapter.submitList(entries));
        recyclerView.setAdapter(this.adapter);
        recyclerView.setItemViewCacheSize(20);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        View rootView = inflater.inflate(R.layout.fragment_favourites, container, false);
        // Set up the RecyclerView
        recyclerView = rootView.findViewById(R.id.favourites_recycler_view);
        recyclerView.setItemViewCacheSize(20);

        // Specify the layout manager to be Grid
        layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.dua_per_row));
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    public interface FavouritesProvider {
        LiveData<PagedList<DuaIndexEntry>> getFavourites();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSpanCount();
    }

}

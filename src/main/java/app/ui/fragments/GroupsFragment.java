/*
 * Shows the dua groups as a grid of expandable sections. onAttach takes the host activity as the
 * data source, onCreateView builds the RecyclerView and grid, and onActivityCreated starts a
 * background task that fetches the groups from the host. Back on the main thread, the task builds
 * an outer adapter holding one ExpandState per group, each wrapping that group's own adapter. Only
 * then does it set the adapter on the RecyclerView, so the list stays empty until the fetch ends.
 * The column count follows the dua_per_row resource and is refreshed on resume and on
 * configuration changes.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaGroup;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import app.ui.dua.DuaGroupAdapter;
import app.repository.DuaHost;

import app.recycler.group.ExpandState;
import app.recycler.group.GroupAdapter;

import java.util.List;

/**
 * LIST:
 * This fragment provides the view for the dua groups.
 */
public class GroupsFragment extends Fragment {

    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Cast in onAttach, so the activity must implement DuaHost or attaching throws
     * ClassCastException.
     */
    private DuaHost host;

    private void updateSpanCount() {
        layoutManager.setSpanCount(getResources().getInteger(R.integer.dua_per_row));
    }

    public void loadGroups() {
        AsyncTask<Void, Void, List<DuaGroup>> task = new AsyncTask<Void, Void, List<DuaGroup>>() {
            @Override
            protected List<DuaGroup> doInBackground(Void... voids) {
                // The host call runs on the background thread, keeping the group query off the
                // main thread.
                return host.getGroups();
            }

            @Override
            protected void onPostExecute(List<DuaGroup> duaGroups) {

                // A new outer adapter is built on each load rather than updating the old one.
                adapter = new GroupAdapter();

                // An empty result leaves the adapter with no sections.
                for (DuaGroup duaGroup : duaGroups) {

                    final int id = duaGroup.getId();
                    final String title = duaGroup.getTitle();

                    // Each group gets its own adapter, wrapped in an ExpandState and added to the outer adapter
                    // in query order.
                    DuaGroupAdapter duaGroupAdapter = new DuaGroupAdapter(getActivity(), title, id);
                    ExpandState expandState = new ExpandState(duaGroupAdapter);
                    adapter.add(expandState);

                }

                // Set only after all groups are added, so the RecyclerView first sees the complete
                // list.
                recyclerView.setAdapter(adapter);
            }
        };
        task.execute(null, null, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadGroups();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("LOADER_ID_GROUPS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        // This fragment provides the view for the listing of all the dua groups
        View rootView = inflater.inflate(R.layout.fragment_groups, container, false);
        // Set up the RecyclerView
        recyclerView = rootView.findViewById(R.id.groups_recycler_view);
        recyclerView.setItemViewCacheSize(20);
        // Specify the layout manager to be Grid
        layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.dua_per_row));
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSpanCount();
    }

    /** Provider of the dua-group list plus per-group dua lists */
    public interface GroupsProvider {
        List<DuaGroup> getGroups();
        /**
         * Returns the duas of one group, looked up by the group id.
         */
        List<Supplication> getDuasByGroup(int id);
    }
}

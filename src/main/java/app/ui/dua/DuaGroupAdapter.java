/*
 * Shows one collapsible group of duas in a grouped list and fills it with child rows on demand.
 * Binding sets the title and icon and installs a click handler; on the first expand, loadDuas
 * fetches the group's duas from the host activity on a background thread, then on the main thread
 * adds one DuaItemAdapter per dua to the shared ExpandState.
 */
package app.ui.dua;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;

import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.Supplication;

import app.databinding.DuaGroupItemBinding;
import app.fonts.FontManager;
import app.repository.DuaHost;

import app.recycler.group.BindableItem;
import app.recycler.group.ExpandState;
import app.recycler.group.ExpandStateHolder;

import java.util.List;

/**
 * Group row whose child rows are built lazily from the host's data the first time it is expanded;
 * expandState is handed in through attachGroup and must be set before binding.
 */
public class DuaGroupAdapter extends BindableItem<DuaGroupItemBinding> implements ExpandStateHolder {

    private String title;
    private int groupId;
    /**
     * Number of children added by the last load; it stays 0 until a load finishes, so a group
     * whose query returns nothing is queried again on each expand.
     */
    private int loadedCount = 0;
    private DuaHost host;
    private Activity activity;
    private ExpandState expandState;

    public DuaGroupAdapter(Activity activity, String title, int groupId) {
        this.activity = activity;
        this.title = title;
        this.groupId = groupId;

        // The activity must implement DuaHost, or this cast throws when the row is created.
        host = (DuaHost) activity;
    }

    private void updateIcon(DuaGroupItemBinding holder) {
        holder.icon.setImageResource(expandState.isExpanded() ?
                R.drawable.collapse_animated : R.drawable.expand_animated);
        // Assumes the drawable set just above is Animatable, so starting it plays the expand or
        // collapse animation.
        Animatable animatable = (Animatable) holder.icon.getDrawable();
        animatable.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dua_group;
    }

    @Override
    public void bind(DuaGroupItemBinding binding, final int position) {
        binding.icon.setImageResource(expandState.isExpanded() ?
                R.drawable.collapse : R.drawable.expand);
        binding.rowTitle.setText(title);
        binding.card.setOnClickListener(v -> {
            // Load Dua initially if expanding the dua group first time!
            if (!expandState.isExpanded() &&
                    loadedCount == 0) {
                // The check runs before toggle, so loading starts only on a collapsed-to-expanded
                // click; the children arrive later, after the toggle has already happened.
                loadDuas();
            }

            // Toggle dua group expansion!
            expandState.toggle();
            updateIcon(binding);
        });
        updateIcon(binding);
    }

    @Override
    public void attachGroup(ExpandState expandState) {
        this.expandState = expandState;
    }

    public void loadDuas() {
        new AsyncTask<Void, Void, List<Supplication>>() {
            @Override
            protected List<Supplication> doInBackground(Void... params) {
                return host.getDuasByGroup(groupId);
            }

            @Override
            protected void onPostExecute(List<Supplication> duas) {

                loadedCount = duas.size();

                for (Supplication supplication : duas) {
                    int id = supplication.getId();
                    String text = supplication.getTitle();
                    // The right-to-left label is the localized number plus a separator mark and a
                    // space; otherwise it is the number plus ". ", e.g. "7. " if localizeNumber
                    // returns "7".
                    String label = (FontManager.isRightToLeft(activity) ?
                            FontManager.localizeNumber(activity, id) + "\u06d4 " : "" +
                            FontManager.localizeNumber(activity, id) + ". ");
                    DuaItemAdapter duaItem = new DuaItemAdapter(activity, id, text, label);
                    expandState.addChild(duaItem);
                }

            }
        }.execute(null, null, null);
    }
}

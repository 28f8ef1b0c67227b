/*
 * Paged RecyclerView adapter that shows dua index entries as numbered titles and opens the detail
 * activity for a tapped row. Rows are inflated from item_dua_new, filled in DuaViewHolder.bind and
 * blanked by clear while the paged list holds a placeholder. One selected row is tracked by dua id
 * in selectedPositions and by view in selectedView. A click calls selectItem to move the
 * highlight, and bind restores it when a recycled holder shows the selected id again.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.util.Common;

import androidx.paging.PagedListAdapter;

import app.repository.DuaHost;
import app.fonts.FontManager;

public class DuaListAdapter extends PagedListAdapter<DuaIndexEntry, DuaListAdapter.DuaViewHolder> {

    /**
     * Keyed by dua id, not adapter position; selectItem leaves at most one true entry.
     */
    public SparseBooleanArray selectedPositions;

    private Activity activity;

    public DuaListAdapter(Activity a) {
        super(DIFF_CALLBACK);
        activity = a;
        // The activity must implement DuaHost, or this cast throws ClassCastException.
        DuaHost duaHost = (DuaHost) activity;
        selectedPositions = new SparseBooleanArray();
    }

    /**
     * The row last highlighted, kept so the next selectItem can unhighlight it directly.
     */
    public View selectedView;

    public class DuaViewHolder extends RecyclerView.ViewHolder {
        public TextView duaIdView;
        public TextView duaTitleView;
        public View rowView;

        public void clear() {
            duaTitleView.setText("");
            duaIdView.setText("");
        }

        public void bind(final DuaIndexEntry dua, final Activity activity, final DuaViewHolder duaViewHolder) {
            final int duaId = dua.getDuaId();
            String title = dua.getTitle();
            duaViewHolder.duaTitleView.setText(FontManager.decorateArabicText(title));
            // For id 12 the number view shows the localized form of 12 followed by ". ".
            duaViewHolder.duaIdView.setText(FontManager.localizeNumber(activity, duaId) + ". ");
            duaViewHolder.duaTitleView.setTextColor(Common.getDuaListColors());
            duaViewHolder.duaIdView.setTextColor(Common.getDuaListColors());
            // The listener is replaced on every bind, so a recycled row opens the entry it
            // currently shows.
            duaViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent duaViewIntent = new Intent(activity, DuaDetailActivity.class);
                    duaViewIntent.putExtra("PARAM_DUA_ID", dua.getDuaId());
                    HLApplication.startActivityWithFade(activity, duaViewIntent, false);
                    selectItem(duaViewHolder, duaId);
                }
            });
            // Holders are reused, so the highlight is set from the stored id on every bind,
            // including false for rows that are not selected.
            boolean selected = selectedPositions.get(duaId, false);
            duaViewHolder.rowView.setSelected(selected);
            if (selected) {
                selectedView = duaViewHolder.rowView;
            }
        }

        public DuaViewHolder(View v) {
            super(v);
            duaIdView = v.findViewById(R.id.dua_id);
            duaTitleView = v.findViewById(R.id.dua_title);
            rowView = v;
        }
    }

    @Override
    public DuaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_dua_new, parent, false);
        return new DuaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DuaViewHolder holder, int position) {
        // getItem returns null for a placeholder not yet loaded, and the row is then blanked
        // instead of keeping old text.
        DuaIndexEntry entry = getItem(position);
        if (entry != null) {
            holder.bind(entry, activity, holder);
        } else {
            holder.clear();
        }
    }

    private final static DiffUtil.ItemCallback<DuaIndexEntry> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DuaIndexEntry>() {
                @Override
                public boolean areContentsTheSame(DuaIndexEntry oldItem, DuaIndexEntry newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areItemsTheSame(DuaIndexEntry oldItem, DuaIndexEntry newItem) {
                    return oldItem.getDuaId() == newItem.getDuaId();
                }
            };

    /**
     * position is the dua id. With a null holder only the id is recorded, and the row is
     * highlighted when it is next bound.
     */
    public void selectItem(DuaViewHolder holder, int position) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedPositions.clear();
        selectedPositions.put(position, true);
        if (holder == null) {
            return;
        }
        holder.rowView.setSelected(true);
        selectedView = holder.rowView;
    }

}

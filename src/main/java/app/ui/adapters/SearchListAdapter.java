/*
 * Paged RecyclerView adapter for search results. Each DuaIndexEntry becomes a row from
 * search_row_view with a localized number and decorated title, and tapping it opens
 * DuaDetailActivity with the dua id. One selected row is tracked by dua id in _selectedPositions
 * and by view in selectedView. selectItem moves the highlight on a click, and bind restores it
 * when a recycled holder shows the selected id.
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

import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.dao.model.DuaIndexEntry;
import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.util.Common;

import androidx.paging.PagedListAdapter;

import app.fonts.FontManager;

public class SearchListAdapter extends PagedListAdapter<DuaIndexEntry, SearchListAdapter.SearchViewHolder> {
    private View selectedView;
    /**
     * Keyed by dua id; selectItem keeps at most one true entry.
     */
    private SparseBooleanArray _selectedPositions;
    private Activity activity;

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView titleIdView;
        public TextView titleView;
        public View rowView;


        public void clear() {
            titleView.setText("");
            titleIdView.setText("");
        }

        public void bind(final DuaIndexEntry dua, final Activity activity, final SearchViewHolder searchViewHolder) {
            final int duaId = dua.getDuaId();
            String title = dua.getTitle();
            String duaTitleNumber;
            // The separator follows layout direction: for id 7, a left-to-right layout shows the
            // localized 7 followed by ". ", while a right-to-left one uses the escaped character
            // and a space.
            if (FontManager.isRightToLeft(activity)) {
                duaTitleNumber = FontManager.localizeNumber(activity, duaId) + "\u06d4 ";
            } else {
                duaTitleNumber = FontManager.localizeNumber(activity, duaId) + ". ";
            }
            searchViewHolder.titleView.setText(FontManager.decorateArabicText(title));
            searchViewHolder.titleIdView.setText(duaTitleNumber);
            searchViewHolder.titleView.setTextColor(Common.getDuaListColors());
            searchViewHolder.titleIdView.setTextColor(Common.getDuaListColors());
            // Set on every bind so a recycled row opens the entry it now shows. The id goes in as
            // the PARAM_DUA_ID extra and then becomes the selection key.
            searchViewHolder.rowView.setOnClickListener((View view) -> {
                Intent duaViewIntent = new Intent(activity, DuaDetailActivity.class);
                duaViewIntent.putExtra("PARAM_DUA_ID", duaId);
                activity.startActivity(duaViewIntent);
                selectItem(searchViewHolder, duaId);
            });
            // Reused holders take their highlight from the stored id, and the highlight is false
            // when the row is not selected.
            boolean selected = _selectedPositions.get(duaId, false);
            searchViewHolder.rowView.setSelected(selected);
            if (selected) {
                selectedView = searchViewHolder.rowView;
            }
        }

        public SearchViewHolder(View v) {
            super(v);
            titleIdView = v.findViewById(R.id.dua_id);
            titleView = v.findViewById(R.id.dua_title);
            rowView = v;
        }
    }

    public SearchListAdapter(Activity a) {
        super(DIFF_CALLBACK);
        activity = a;
        _selectedPositions = new SparseBooleanArray();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.search_row_view, parent, false);
        return new SearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // A null entry is a placeholder not yet loaded, so the row is blanked rather than left
        // with a previous entry's text.
        DuaIndexEntry entry = getItem(position);
        if (entry != null) {
            holder.bind(entry, activity, holder);
        } else {
            holder.clear();
        }
    }

    /**
     * Rows with the same dua id count as the same item, and equals decides whether a row must be
     * rebound.
     */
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
     * position is the dua id. The old row is unhighlighted first; with a null holder only the id
     * is recorded.
     */
    public void selectItem(SearchViewHolder holder, int position) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        _selectedPositions.clear();
        _selectedPositions.put(position, true);
        if (holder == null) {
            return;
        }
        holder.rowView.setSelected(true);
        selectedView = holder.rowView;
    }

}

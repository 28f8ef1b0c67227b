/*
 * A single dua row in a grouped list, built by the group adapter with a preformatted label.
 * Binding fills the label and Arabic-decorated title, applies the shared list colours, restores
 * the selection by dua id and opens the detail screen on click.
 */
package app.ui.dua;

import android.app.Activity;
import android.content.Intent;

import com.belteza.common.util.HLApplication;
import com.belteza.duaulmasnoon.R;
import com.belteza.duaulmasnoon.ui.activities.DuaDetailActivity;
import com.belteza.duaulmasnoon.util.Common;

import app.databinding.DuaItemBinding;
import app.fonts.FontManager;
import app.recycler.group.BindableItem;

public class DuaItemAdapter extends BindableItem<DuaItemBinding> {

    private int duaId;
    private String label;
    private String text;
    private Activity activity;

    public DuaItemAdapter(Activity activity, int id, String text, String label) {
        this.activity = activity;
        this.duaId = id;
        this.text = text;
        this.label = label;
    }

    @Override
    public void bind(DuaItemBinding binding, int position) {
        binding.duaId.setText(label);
        binding.duaTitle.setText(FontManager.decorateArabicText(text));
        binding.duaId.setTextColor(Common.getDuaListColors());
        binding.duaTitle.setTextColor(Common.getDuaListColors());

        binding.card.setOnClickListener(v -> {
            // Records the selection before navigating; the detail screen receives the id under
            // "PARAM_DUA_ID".
            Common.selectView(v, duaId);
            Intent intent = new Intent(activity, DuaDetailActivity.class);
            intent.putExtra("PARAM_DUA_ID", duaId);
            HLApplication.startActivityWithFade(activity, intent, false);
        });

        // Selection is keyed by dua id, not adapter position, so a recycled row shows the right
        // state; unknown ids default to unselected.
        boolean selected = Common.selectedPositions.get(duaId, false);
        binding.card.setSelected(selected);
        if (selected) Common.selectedView = binding.card;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dua;
    }
}

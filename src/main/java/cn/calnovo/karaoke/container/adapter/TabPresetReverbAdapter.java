/*
 * Supplies a list of reverb preset names to a RecyclerTabLayout as radio buttons. Each bind marks
 * a button selected and checked only when its position equals getSelectedPosition. Each holder
 * forwards clicks and focus gains to itemListener, using the holder's current adapter position.
 */
package cn.calnovo.karaoke.container.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.SubscriptRadioButton;
import cn.calnovo.karaoke.container.view.list.RecyclerTabLayout;

import java.util.List;

public class TabPresetReverbAdapter extends RecyclerTabLayout.Adapter<TabPresetReverbAdapter.ViewHolder> {

    private List<String> items;

    public TabPresetReverbAdapter(List<String> items) {
        this.items = items;
        // Stable ids come from getItemId, which returns the position, so ids stay consistent only
        // while items are not inserted, removed or moved.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here; the constructor accepts the list
        // unchecked.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.radioButton.setText(items.get(position));
        // Both states are set on each bind, so a recycled button drops the state of the position
        // it showed before.
        holder.radioButton.setSelected(getSelectedPosition() == position);
        holder.radioButton.setChecked(getSelectedPosition() == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_tab_preset_reverb, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SubscriptRadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.subtitle_view);
            radioButton.setOnClickListener(v -> onItemClicked(v));
            radioButton.setOnFocusChangeListener((v, h) -> onItemFocusChanged(v, h));
        }

        private void onItemClicked(View view) {
            if (itemListener != null) {
                // getAdapterPosition is read at click time, so it reflects moves since binding. It
                // can be RecyclerView.NO_POSITION (-1) while the holder is being removed.
                itemListener.onItemClick(getAdapterPosition());
            }
        }

        private void onItemFocusChanged(View view, boolean hasFocus) {
            // Losing focus is ignored; only gaining focus is reported.
            if (hasFocus && itemListener != null) {
                itemListener.onItemFocus(getAdapterPosition());
            }
        }
    }
}

package org.byteam.superadapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SuperAdapter's SuperViewHolder (org.byteam.superadapter), written for this project
 * from its callers: a row's views by id. In a list view the holder rides on the row under a tag key
 * of its own, as the app's adapters keep a row's position in its plain tag.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    /** An application-range id that no resource of the app takes. */
    private static final int HOLDER_KEY = 0x7fff0001;

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /** The holder of a recycled convertView, or a new one for itemView. */
    public static SuperViewHolder get(View convertView, View itemView) {
        if (convertView != null) {
            return (SuperViewHolder) convertView.getTag(HOLDER_KEY);
        }
        SuperViewHolder holder = new SuperViewHolder(itemView);
        itemView.setTag(HOLDER_KEY, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }
}

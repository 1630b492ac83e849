package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SuperAdapter (org.byteam.superadapter), written for this project from its callers
 * (the adapters under adapter/, FocusStateMultiColumnViewBaseAdapter): one adapter over a list for
 * both a RecyclerView and an AbsListView (GridView). Rows come from the layout id, or from an
 * overridden onCreateViewHolder / onCreate; onBind fills them. The list handed in is the one
 * shown, so callers may change it and notify.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {

    private final Context context;
    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private final DataSetObservable listObservers = new DataSetObservable();

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.data = items == null ? new ArrayList<>() : items;
        this.layoutResId = layoutResId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetHasChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetHasChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetHasChanged();
    }

    /** Tells both a RecyclerView and a list view that the data changed. */
    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
        listObservers.notifyChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /** Makes a row: reuses convertView's holder, or inflates the layout id. */
    public SuperViewHolder onCreate(View convertView, ViewGroup parent, int viewType) {
        View itemView = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return SuperViewHolder.get(convertView, itemView);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SuperViewHolder holder = onCreate(null, parent, viewType);
        setHolderOnItemClick(holder, viewType);
        setHolderOnLongClick(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBind(holder, getItemViewType(position), position, getItem(position));
    }

    /** Passes clicks on the row to the listener set at that time. */
    protected void setHolderOnItemClick(final SuperViewHolder holder, final int viewType) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, viewType, holder.getAdapterPosition());
            }
        });
    }

    /** Passes long clicks on the row to the listener set at that time. */
    protected void setHolderOnLongClick(final SuperViewHolder holder, final int viewType) {
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener == null) {
                return false;
            }
            onItemLongClickListener.onItemLongClick(v, viewType, holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SuperViewHolder holder = onCreate(convertView, parent, viewType);
        onBind(holder, viewType, position, getItem(position));
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }
}

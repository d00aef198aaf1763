package com.belribex.anycam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every adapter position is an index into items. getItemCount is its size.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    /**
     * Constructor.
     *
     * @param context The context.
     */
    public BaseRecyclerViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        // getViewTypes runs inside this constructor, before subclass fields are initialised.
        // Implementations must not read their own instance fields.
        viewTypes = ViewType.toSparseArray(getViewTypes());
    }

    /**
     * The item click listener.
     */
    public OnItemClickListener itemClickListener;
    /**
     * The items.
     */
    public final List<T> items;
    /**
     * The view inflater.
     */
    private final LayoutInflater inflater;
    /**
     * The view type array.
     */
    private final SparseArray<ViewType> viewTypes;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only the view type keyed 0 is looked up. If getViewTypes supplies no type with key 0,
        // this throws.
        ViewType viewType = viewTypes.get(0);
        if (viewType == null) {
            throw new RuntimeException("Can not find view type: " + 0);
        }
        View itemView = inflater.inflate(viewType.layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // viewHolder.viewType is 0 here, as set by the ViewHolder constructor.
        onBindItem(position, viewHolder.view, viewHolder.viewType, items.get(position));
        if (itemClickListener != null) {
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View itemView) {
                    int adapterPos = viewHolder.getAdapterPosition();
                    int layoutPos = viewHolder.getLayoutPosition();
                    // -1 is RecyclerView.NO_POSITION. A click is delivered only when both
                    // positions are known and equal, meaning no pending update has moved this
                    // item. Otherwise it is logged and dropped.
                    if (layoutPos != -1 && adapterPos != -1 && layoutPos == adapterPos) {
                        itemClickListener.onItemClick(adapterPos);
                    } else {
                        Log.e("BaseRecyclerViewAdapter", "RecyclerView onClick: "+ adapterPos + ", " + layoutPos);
                    }
                }
            });
        }
    }

    @Override
    public final long getItemId(int position) {
        // This is final, so subclasses cannot supply their own ids.
        return super.getItemId(position);
    }

    /**
     * Returns the item of this position.
     *
     * @param position The item position.
     * @return The item.
     */
    public final T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Set items.
     *
     * @param items Items.
     */
    public final void setItems(List<T> items) {
        // The argument is copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * On bind item, you should set data to item view.
     *
     * @param position     The adapter position.
     * @param itemView     The item view.
     * @param viewType     The item view type.
     * @param item         The item data.
     */
    public abstract void onBindItem(int position, View itemView, int viewType, T item);

    /**
     * Returns the view types of this adapter.
     *
     * @return The view type array.
     */
    public abstract ViewType[] getViewTypes();

    /**
     * ViewHolder.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.viewType = 0;
        }

        /**
         * The item view.
         */
        public View view;
        /**
         * The view type of the item view.
         */
        public int viewType;
    }

    /**
     * Listener for item clicks.
     */
    public interface OnItemClickListener {
        /**
         * Invoked when an item has been clicked.
         *
         * @param position The clicked position.
         */
        void onItemClick(int position);
    }
}

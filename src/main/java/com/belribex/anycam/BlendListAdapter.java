/*
 * Shows blend options as thumbnails, marks the selected one and reports taps to a listener. A tap
 * on a different item first reports whether it needs paid or unlocked status. It then moves the
 * selection, redraws the old and new rows and reports the new choice. A tap on the item already
 * selected only counts repeats and reports the running count. The paid flag is cached and queried
 * again on each selecting tap, rebinding every row when it changes.
 */
package com.belribex.anycam;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.anycam.entity.BlendBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.belribex.poly.R;

import java.util.ArrayList;
import java.util.List;

public final class BlendListAdapter extends RecyclerView.Adapter {
    public BaseActivity activity;
    public List<BlendBean> blendList;
    boolean isProUser;
    /**
     * The highlighted row starts at 0 while selectedBean starts null, so the first tap on row 0
     * still takes the full selection path.
     */
    public int selectedPosition = 0;
    public BlendBean selectedBean;
    /**
     * Set to 1 on each new selection, so the first repeat tap reports 2, the next 3, and so on.
     */
    public int repeatClickCount;
    public BlendListener listener;
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.bd, parent, false);
        return new BlendItemHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlendItemHolder itemHolder = (BlendItemHolder) holder;
        final BlendBean data = blendList.get(position);
        if (data != null) {

            if(selectedPosition == position){
                // A selected real blend shows both marks; a selected entry with id -1 or no image
                // shows only the check.
                if (data.getId() != -1 && data.getBlendImage() != null) {
                    itemHolder.selectedMark.setVisibility(View.VISIBLE);
                    itemHolder.checkView.setVisibility(View.VISIBLE);

                }else {
                    itemHolder.selectedMark.setVisibility(View.INVISIBLE);
                    itemHolder.checkView.setVisibility(View.VISIBLE);
                }

            } else {
                itemHolder.selectedMark.setVisibility(View.INVISIBLE);
                itemHolder.checkView.setVisibility(View.INVISIBLE);
            }

            // Entries with id -1 or no image get their thumbnail cleared, so a reused row does not
            // keep an earlier image.
            if (data.getId() == -1 || data.getBlendImage() == null) {
                itemHolder.thumbView.setImageResource(0);
            } else {
                String path = data.getBlendImage();


                if (path != null) {
                    // Thumbnails go through the filter model loader keyed by path, use the path as
                    // signature and skip the disk cache.
                    Glide.with(activity)
                            .using(new FilterModelLoader(activity, null))
                            .load(new CacheKey(path))
                            .signature(new StringSignature(path))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .dontAnimate()
                            .into(itemHolder.thumbView);
                }
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Compared by identity: only the object last selected counts as a repeat.
                    if(selectedBean == data) {
                        BlendListAdapter.this.repeatClickCount++;
                        if (BlendListAdapter.this.listener != null) {
                            BlendListAdapter.this.listener.onBlendRepeated(data, BlendListAdapter.this.repeatClickCount);
                        }
                        return;
                    }
                    refreshProState();
                    // The blend is locked unless it is free, the user is paid, or its id is marked
                    // unlocked. The listener is told either way, and selection goes on below even
                    // when it is locked.
                    if ((data.isFree())||isProUser||UserPrefs.isBlendUnlocked(activity, String.valueOf(blendList.get(position).getId()))) {
                        if (BlendListAdapter.this.listener != null) {
                            BlendListAdapter.this.listener.onVipRequired(false);
                        }

                    }else{
                        if (BlendListAdapter.this.listener != null) {
                            BlendListAdapter.this.listener.onVipRequired(true);
                        }

                    }
                    selectedBean = data;
                    // The old row is notified before selectedPosition moves and the new row after,
                    // so both redraw with the right marks.
                    BlendListAdapter.this.notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    BlendListAdapter.this.notifyItemChanged(selectedPosition);
                    // Reset the repeat click counter
                    BlendListAdapter.this.repeatClickCount = 1;
                    if (BlendListAdapter.this.listener != null) {
                        BlendListAdapter.this.listener.onBlendSelected(data, position);
                    }
                }
            });
        }
    }



    public BlendListAdapter(BaseActivity activity) {
        this.activity = activity;
        this.blendList = new ArrayList();
        isProUser = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
    }

    /**
     * Rebinds every row only when the paid status has actually changed.
     */
    public final void refreshProState() {
        boolean newState = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (isProUser != newState) {
            isProUser = newState;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return blendList == null ? 0 : blendList.size();
    }

    /**
     * On a new selection, onVipRequired fires before onBlendSelected; on a repeat tap, only
     * onBlendRepeated fires.
     */
    public interface BlendListener {
        void onBlendSelected(BlendBean blend, int position);
        void onVipRequired(boolean locked);
        void onBlendRepeated(BlendBean blend, int clickCount);
    }

    /**
     * Caches a row's image views, looked up once when the row is inflated.
     */
    static final class BlendItemHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private ImageView selectedMark, checkView;
        private ImageView badgeView;
        BlendItemHolder(View convertView) {
            super(convertView);
            thumbView = (ImageView) convertView.findViewById(R.id.j4);
            selectedMark = (ImageView) convertView.findViewById(R.id.j6);
            badgeView = (ImageView) convertView.findViewById(R.id.j7);
            checkView = (ImageView) convertView.findViewById(R.id.j5);
        }
    }
}

/*
 * Feeds a RecyclerView with one row per filter, drawing each row's thumbnail by running that
 * filter over originalBitmap through bitmapProcessor and caching the result by filter id. A tap on
 * a different row checks whether the filter may be used (free, paid account, or unlocked earlier
 * in preferences), reports that through onLockRequired, moves the selection and reports
 * onFilterSelected. A repeat tap on the selected row only counts clicks. Callers assign
 * filterBeans, originalBitmap, bitmapProcessor and listener directly; thumbnails appear only once
 * originalBitmap is non-null, and bitmapProcessor must be set by then because it is dereferenced.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.anycam.entity.FilterBean;
import com.belribex.entity.FilterData;
import com.belribex.entity.FilterInfo;
import com.belribex.poly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜列表适配器.
 */
public final class FilterAdapter extends RecyclerView.Adapter
{
    /**
     * 滤镜列表.
     */
    public List<FilterBean> filterBeans;
    public BaseActivity activity;
    public FilterBean selectedBean;
    /**
     * Counts consecutive taps on the selected filter; each new selection resets it to 1, so the
     * first repeat tap reports 2.
     */
    int clickCount;
    /**
     * Starts at 0, so the first row is marked selected before any tap; row 0 is treated as the
     * unfiltered original.
     */
    public int selectedPosition = 0;
    public Bitmap originalBitmap;
    public FilterRenderer bitmapProcessor;
    public FilterListener listener;
    /**
     * Cached paid state, read in the constructor and updated only by refreshUnlock.
     */
    boolean unlocked;
    /**
     * Keyed by filter id rather than row position, so reordering rows still finds the right
     * thumbnail.
     */
    private SparseArray<Bitmap> bitmapCache;

    /**
     * 滤镜列表适配器.
     *
     * @param activity Activity.
     */
    public FilterAdapter(BaseActivity activity) {
        this.activity = activity;
        filterBeans = new ArrayList<>();
        unlocked = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        bitmapCache = new SparseArray<>();
    }

    /**
     * Re-queries the paid state and rebinds every row only when it changed, avoiding a full redraw
     * on each tap.
     */
    public final void refreshUnlock() {
        boolean currentUnlocked;
        currentUnlocked = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (unlocked != currentUnlocked) {
            unlocked = currentUnlocked;
            notifyDataSetChanged();
        }
    }

    /**
     * Selects a row from code; the filter id is first stored as unlocked, and onLockRequired is
     * not called on this path.
     */
    public final void selectFilter(int position) {
        selectedBean = filterBeans.get(position);
        UserPrefs.unlockFilter(activity, String.valueOf(selectedBean.getId()));
        // The old row is notified before selectedPosition changes so it rebinds without the mark,
        // then the new row rebinds with it.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        clickCount = 1;
        if (listener != null) {
            listener.onFilterSelected(selectedBean, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.be, parent, false);
        return new FilterViewHolder(view);
    }

    /**
     * 将滤镜图标和效果应用到ViewHolder里.
     *
     * @param viewHolder ViewHolder.
     * @param position pos.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final FilterViewHolder holder = (FilterViewHolder) viewHolder;
        final FilterBean bean = filterBeans.get(position);
        if (bean != null) {
            if (selectedPosition == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
                // Row 0 keeps the mark visible but clears its image with resource 0; other
                // selected rows show the mark drawable.
                if (selectedPosition == 0) {
                    holder.selectedMark.setImageResource(0);
                } else {
                    holder.selectedMark.setImageResource(R.drawable.cm);
                }
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
            }
            if (originalBitmap != null) {
                // 预览滤镜效果到图标上.
                if (position == 0) {
                    holder.thumbImage.setImageBitmap(originalBitmap);
                } else {
                    // On a cache miss the bean becomes a FilterInfo, its data is loaded from
                    // "filters", and bitmapProcessor renders it, so scrolling a row back into view
                    // reuses the stored bitmap.
                    Bitmap b = bitmapCache.get(bean.getId());
                    if (b == null) {
                        FilterInfo filterInfo = FilterLoader.toFilterInfo(bean, null);
                        FilterData filterData = FilterDataLoader.loadFilterData(activity, "filters", filterInfo);
                        b = bitmapProcessor.applyFilter(filterData, null);
                        bitmapCache.put(bean.getId(), b);
                    }
                    holder.thumbImage.setImageBitmap(b);
                }
            }
            holder.nameText.setText(bean.getName());
            // The listener is set on every bind because holders are recycled; it captures this
            // bind's bean and position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View p1) {
                    // Reference comparison: only the exact selected bean object counts as a repeat
                    // tap.
                    if (selectedBean == bean) {
                        clickCount++;
                        if (listener != null) {
                            listener.onFilterReclicked(bean, clickCount);
                        }
                    } else {
                        // Refreshed before the lock check so a purchase made since the last check
                        // is honoured.
                        refreshUnlock();
                        // When the rating prompt is due, the dialog is shown, its flag stored, and
                        // the filter selected through selectFilter, which skips the lock check and
                        // unlocks it.
                        if (UserPrefs.shouldShowRating(activity)) {
                            new RatingDialog(activity, 101).setNotCancelable().show();
                            PrefsHelper.setFlagTrue(activity, UserPrefs.ratingShowedKey);
                            selectFilter(position);
                        } else {
                            // The listener learns whether payment is needed, but the selection
                            // below proceeds either way.
                            if (bean.isFree() || unlocked || UserPrefs.isFilterUnlocked(activity, String.valueOf(filterBeans.get(position).getId()))) {
                                if (listener != null) {
                                    listener.onLockRequired(false);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onLockRequired(true);
                                }
                            }
                            selectedBean = bean;
                            notifyItemChanged(selectedPosition);
                            selectedPosition = position;
                            notifyItemChanged(selectedPosition);
                            clickCount = 1;
                            if (listener != null) {
                                listener.onFilterSelected(bean, position);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        // A null list yields zero rows, since the public field can be reassigned.
        return filterBeans == null ? 0 : filterBeans.size();
    }

    public interface FilterListener {
        void onLockRequired(boolean needPay);

        void onFilterReclicked(FilterBean bean, int clickCount);

        void onFilterSelected(FilterBean bean, int position);
    }

    /**
     * 处理滤镜的ViewHolder.
     */
    static final class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private ImageView selectedMark;
        private TextView nameText;
        private ImageView badgeImage;

        public FilterViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every rebind.
            thumbImage = (ImageView) view.findViewById(R.id.j8);
            selectedMark = (ImageView) view.findViewById(R.id.j5);
            badgeImage = (ImageView) view.findViewById(R.id.j7);
            nameText = (TextView) view.findViewById(R.id.j9);
        }
    }
}

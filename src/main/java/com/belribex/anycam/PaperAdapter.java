/*
 * Shows a list of photo papers, each drawn as the user's picture on top of a paper. The paper is
 * either an asset image or a solid or gradient colour, sized for the current aspectType.
 * setSelectedPosition rebinds the old and new items. The selected item shows its names and reports
 * its lock state to the listener. A click re-reads the paid status and then either opens payment
 * for a locked paper or passes the paper to the listener.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.anycam.entity.PhotoPaperBean;
import com.belribex.poly.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 背景适配器.
 */
public final class PaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * 数据集.
     */
    public List<PhotoPaperBean.Paper> papers;
    /**
     * Preview source used through Glide only when previewBitmap is null.
     */
    public String backgroundUrl;
    /**
     * Takes priority over backgroundUrl for every item's preview.
     */
    public Bitmap previewBitmap;
    /**
     * Picks both the dp sizes and the asset suffix: 1 gives "34", 2 gives "169", anything else
     * "11".
     */
    public int aspectType = 0;
    /**
     * Optional; every call on it is guarded by a null check.
     */
    public PaperListener listener;
    BaseActivity activity;
    /**
     * Cached paid status; refreshUnlock replaces it when the stored value changes.
     */
    boolean unlocked;
    /**
     * -1 means no item is selected yet.
     */
    private int selectedPosition = -1;

    public PaperAdapter(BaseActivity activity, List<PhotoPaperBean.Paper> papers) {
        this.activity = activity;
        this.papers = papers;
        this.unlocked = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
    }

    /**
     * Rebinds everything only when the paid status actually changed, so lock checks and callbacks
     * in onBindViewHolder see the new value without needless redraws.
     */
    public final void refreshUnlock() {
        boolean currentUnlocked = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (this.unlocked != currentUnlocked) {
            this.unlocked = currentUnlocked;
            notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaperViewHolder(LayoutInflater.from(activity).inflate(R.layout.bg, parent, false));
    }

    /**
     * 将相纸的样式应用到ViewHolder里面，并把数据带入View.
     *
     * @param viewHolder 相纸ViewHolder.
     * @param position pos.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A null entry binds nothing, leaving the holder as it was.
        final PhotoPaperBean.Paper paper = papers.get(position);
        if (paper != null) {
            PaperViewHolder holder = (PaperViewHolder) viewHolder;

            // A paper counts as present when it has at least one colour or a non-empty image name.
            boolean showPaper = false;
            if (paper.getColor() != null && paper.getColor().size() > 0) {
                showPaper = true;
            } else if (paper.getImg() != null && !TextUtils.isEmpty(paper.getImg())) {
                showPaper = true;
            }

            // All sizes are in dp and converted with DensityUtils below; paperHeight is kept
            // slightly below colorHeight.
            float colorHeight;
            float paperHeight;
            float previewMarginTop;
            float previewHeight;
            float previewWidth;
            switch (aspectType) {
                case 1:
                    colorHeight = 269;
                    paperHeight = (269 - 0.1f);
                    previewMarginTop = 21.4f;
                    previewHeight = 201.4f;
                    previewWidth = 151.3f;
                    break;
                case 2:
                    colorHeight = 127.4f;
                    paperHeight = (127.4f - 0.5f);
                    previewMarginTop = 9.8f;
                    previewHeight = 86.6f;
                    previewWidth = 154;
                    break;
                default:
                    colorHeight = 227.5f;
                    paperHeight = (227.5f - 0.2f);
                    previewMarginTop = 8.48f;
                    previewHeight = 154;
                    previewWidth = 154;
                    break;
            }

            float paperMarginTop = 0;
            float bottomHeight = 0;
            if (!showPaper) {
                // 无相纸时预览图宽度固定为170，并在原高度内垂直居中
                previewHeight = 170.0f * (previewHeight / previewWidth);
                previewMarginTop = (colorHeight - previewHeight) / 2;
                bottomHeight = colorHeight - previewHeight - previewMarginTop;
                colorHeight = previewHeight;
                previewWidth = 170.0f;
                paperMarginTop = previewMarginTop;
            }

            // The bottom spacer is always resized, to 0 when a paper exists, because recycled
            // holders may carry the no-paper layout.
            ConstraintLayout.LayoutParams bottomParam = (ConstraintLayout.LayoutParams) holder.bottomSpacer.getLayoutParams();
            bottomParam.height = DensityUtils.dpToPx(activity, bottomHeight);
            holder.bottomSpacer.setLayoutParams(bottomParam);

            // All four views get fresh layout params on each bind for the same recycling reason.
            ConstraintLayout.LayoutParams previewParam = (ConstraintLayout.LayoutParams) holder.previewImage.getLayoutParams();
            previewParam.width = DensityUtils.dpToPx(activity, previewWidth);
            previewParam.height = DensityUtils.dpToPx(activity, previewHeight);
            previewParam.topMargin = DensityUtils.dpToPx(activity, previewMarginTop);
            holder.previewImage.setLayoutParams(previewParam);

            ConstraintLayout.LayoutParams colorParam = (ConstraintLayout.LayoutParams) holder.colorPanel.getLayoutParams();
            colorParam.height = DensityUtils.dpToPx(activity, colorHeight);
            colorParam.topMargin = DensityUtils.dpToPx(activity, paperMarginTop);
            holder.colorPanel.setLayoutParams(colorParam);

            ConstraintLayout.LayoutParams paperParam = (ConstraintLayout.LayoutParams) holder.paperImage.getLayoutParams();
            paperParam.height = DensityUtils.dpToPx(activity, paperHeight);
            paperParam.topMargin = DensityUtils.dpToPx(activity, paperMarginTop);
            holder.paperImage.setLayoutParams(paperParam);

            holder.nameZhText.setText(paper.getNameZH());
            holder.nameEnText.setText(paper.getNameEN());

            // If both previewBitmap and backgroundUrl are null, no preview is loaded here.
            if (previewBitmap != null) {
                holder.previewImage.setImageBitmap(previewBitmap);
            } else {
                if (backgroundUrl != null) {
                    Glide.with(activity)
                            .load(backgroundUrl)
                            .centerCrop()
                            .dontAnimate()
                            .into(holder.previewImage);
                }
            }

            if (showPaper) {
                // Clears any earlier image before the asset branch loads a new one.
                holder.paperImage.setImageResource(0);
                String img = paper.getImg();
                if (img != null && !TextUtils.isEmpty(img)) {
                    holder.paperImage.setVisibility(View.VISIBLE);
                    holder.colorPanel.setVisibility(View.INVISIBLE);
                    String aspect;
                    switch (aspectType) {
                        case 1:
                            aspect = "34";
                            break;
                        case 2:
                            aspect = "169";
                            break;
                        default:
                            aspect = "11";
                    }
                    String paperPath = "paper/" + img + "_" + aspect + ".jpg";
                    Uri paperUri = Uri.parse("file:///android_asset/" + paperPath);
                    Glide.with(activity)
                            .load(paperUri)
                            .fitCenter()
                            .dontAnimate()
                            .into(holder.paperImage);
                } else {
                    holder.paperImage.setVisibility(View.INVISIBLE);
                    holder.colorPanel.setVisibility(View.VISIBLE);
                    // White base; it stays white when the colour strings contain no '#'.
                    holder.colorPanel.setBackgroundColor(0xffffffff);
                    List<String> colorList = paper.getColor();
                    if (colorList != null && colorList.size() > 0) {
                        // Concatenating onto "" turns a null entry into "null", which has no '#'
                        // and so counts as missing.
                        String colorStart = "";
                        colorStart += colorList.get(0);
                        String colorEnd = "";
                        if (colorList.size() > 1) {
                            colorEnd += colorList.get(1);
                        }
                        // One '#' colour gives a solid fill; two give a gradient that runs
                        // vertically when colorType is 1 and horizontally otherwise.
                        if (colorStart.contains("#") && !colorEnd.contains("#")) {
                            DrawableBuilder.create().setColor(colorStart).into(holder.colorPanel);
                        }
                        if (colorStart.contains("#") && colorEnd.contains("#")) {
                            GradientDrawable.Orientation orientation;
                            if (paper.getColorType() == 1) {
                                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                            } else {
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                            }
                            DrawableBuilder.create().setGradient(orientation, colorStart, colorEnd).into(holder.colorPanel);
                        }
                    }
                }
            } else {
                // With no paper both layers are hidden and only the enlarged preview shows.
                holder.colorPanel.setVisibility(View.INVISIBLE);
                holder.paperImage.setVisibility(View.INVISIBLE);
            }

            // Runs on every bind of the selected item, so rebinds from refreshUnlock or
            // setSelectedPosition repeat the callback.
            if (selectedPosition == position) {
                // Locked only when lock is 1, the account is not paid and UserPrefs has no unlock
                // stored for this paper's index.
                if (paper.getLock() == 1 && (!unlocked && !UserPrefs.isPaperUnlocked(activity, String.valueOf(paper.getIndex())))) {
                    if (listener != null) listener.onLockRequired(true, position);
                } else if (listener != null) listener.onLockRequired(false, position);
            }

            // A new listener is set on each bind, capturing the paper and position bound now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Re-reads the paid status first, so a purchase made since the last bind
                    // unlocks the paper; this may trigger a full rebind.
                    refreshUnlock();
                    if (paper.getLock() == 1 && (!unlocked && !UserPrefs.isPaperUnlocked(activity, String.valueOf(paper.getIndex())))) {
                        // Logs the pro_introduction event and opens payment, both with the same
                        // source label.
                        AnalyticsReporter.reportEventWithValue(activity, "pro_introduction", "从相纸");
                        PaymentActivity.startPayment(activity, "从相纸");
                    } else if (listener != null) listener.onPaperSelected(paper, position);
                }
            });
            // Names are shown only on the selected item and hidden on the others.
            if (selectedPosition != position) {
                holder.nameZhText.setVisibility(View.INVISIBLE);
                holder.nameEnText.setVisibility(View.INVISIBLE);
            } else {
                holder.nameZhText.setVisibility(View.VISIBLE);
                holder.nameEnText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list shows no items.
        return papers == null ? 0 : papers.size();
    }

    /**
     * Notifies the old position before updating and the new one after, so both items are rebound
     * and their name visibility and lock callback follow the new selection.
     */
    public final void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public interface PaperListener {
        void onLockRequired(boolean enabled, int position);
        void onPaperSelected(PhotoPaperBean.Paper paper, int position);
    }

    /**
     * 处理相纸的ViewHolder.
     */
    final class PaperViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        ImageView paperImage;
        View colorPanel;
        TextView nameZhText;
        TextView nameEnText;
        View bottomSpacer;
        ImageView badgeImage;

        /**
         * Looks up the item's child views once so binding can reuse them.
         */
        PaperViewHolder(View view) {
            super(view);
            previewImage = (ImageView) view.findViewById(R.id.db);
            badgeImage = (ImageView) view.findViewById(R.id.j7);
            paperImage = (ImageView) view.findViewById(R.id.h9);
            colorPanel = view.findViewById(R.id.h8);
            nameZhText = (TextView) view.findViewById(R.id.jb);
            nameEnText = (TextView) view.findViewById(R.id.jc);
            bottomSpacer = view.findViewById(R.id.jd);
        }
    }
}

/*
 * Binds filter names into a single-layout list, highlighting the item at selectedIndex. The
 * highlighted item gets the selected text colour, a visible rounded indicator line and, when the
 * boolean resource allows, a larger text size. The paid status is read once in the constructor;
 * binding here never uses it.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.belribex.anycam.entity.FilterBean;
import com.belribex.poly.R;

import java.lang.reflect.Array;

/**
 * 滤镜选择适配器.
 */
public final class FilterTextBinder extends BaseRecyclerViewAdapter
{
    /**
     * Position of the highlighted filter, 0 by default so the first item starts selected; callers
     * that change it must trigger a rebind to see it.
     */
    public int selectedIndex = 0;
    public Activity activity;
    public boolean unlocked;

    public FilterTextBinder(Activity activity) {
        super(activity);
        this.activity = activity;
        // Read only at construction, so a later purchase is not reflected here.
        unlocked = AccountStore.isPaid(activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
    }

    @Override
    public final ViewType[] getViewTypes() {
        // Only one view type, so onBindItem only ever receives type 0.
        return new ViewType[]{new ViewType(R.layout.bf)};
    }

    @Override
    public final void onBindItem(final int position, final View item, final int type, Object model) {
        final FilterBean bean = (FilterBean) model;
        switch (type) {
            case 0:
                final TextView textView = (TextView) ViewFinder.findView(item, R.id.j_);
                final View indicatorLine = ViewFinder.findView(item, R.id.ja);

                final int selectedColor = activity.getResources().getColor(R.color.b1);
                // The indicator's rounded background is rebuilt on every bind, with corner radius
                // 2 passed with the activity.
                DrawableBuilder.create().setColor(selectedColor).setCornerRadius(activity, 2.0f).into(indicatorLine);

                textView.setText(bean.getName());
                // The tag marks a view whose ColorStateList is already installed, so recycled
                // views keep their colours and skip rebuilding them; only the null check matters,
                // not the stored position.
                if (textView.getTag() == null) {
                    // 选中状态与默认状态的文字颜色
                    int[] dimensions = new int[2];
                    DrawableBuilder.ColorStateBuilder colorBuilder = new DrawableBuilder.ColorStateBuilder();
                    int checkedColor = activity.getResources().getColor(R.color.x);
                    colorBuilder.states.add(new int[]{android.R.attr.state_selected});
                    colorBuilder.colors.add(Integer.valueOf(checkedColor));
                    colorBuilder.defaultColor = activity.getResources().getColor(R.color.w);
                    // One slot per explicit state plus one for the default: here 1 + 1 = 2.
                    int count = colorBuilder.colors.size() + 1;
                    dimensions[0] = count;
                    dimensions[1] = 1;
                    // With dimensions {2, 1} this makes an int[2][1] array whose rows are then
                    // replaced by the real state arrays.
                    int[][] states = (int[][]) Array.newInstance(int.class, dimensions);
                    int[] colors = new int[count];
                    for (int index = 0; index < count - 1; index++) {
                        states[index] = colorBuilder.states.get(index);
                        colors[index] = colorBuilder.colors.get(index).intValue();
                    }
                    // The wildcard goes last because ColorStateList uses the first matching state;
                    // it matches everything, so placed first it would hide the selected colour.
                    states[count - 1] = StateSet.WILD_CARD;
                    colors[count - 1] = colorBuilder.defaultColor;
                    textView.setTextColor(new ColorStateList(states, colors));
                    textView.setTag(position);
                }
                // setSelected switches the text between the two colours of the list above; the
                // size change to 13 or 11 applies only when bool f is true.
                if (selectedIndex == position) {
                    textView.setSelected(true);
                    if (activity.getResources().getBoolean(R.bool.f)) {
                        textView.setTextSize(13.0f);
                    }
                    indicatorLine.setVisibility(View.VISIBLE);
                } else {
                    textView.setSelected(false);
                    if (activity.getResources().getBoolean(R.bool.f)) {
                        textView.setTextSize(11.0f);
                    }
                    indicatorLine.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}

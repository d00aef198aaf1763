package com.belribex.anycam;

import android.util.SparseArray;

/**
 * The {@link BaseRecyclerViewAdapter} view type.
 */
public final class ViewType {
    /**
     * Constructor.
     *
     * @param layoutId The view type layout id.
     */
    public ViewType(int layoutId) {
        this.typeIndex = 0;
        this.layoutId = layoutId;
    }

    /**
     * Convert a view type array to sparse array.
     *
     * @param viewTypes The view type array.
     * @return The sparse view type array.
     */
    public static SparseArray<ViewType> toSparseArray(ViewType[] viewTypes) {
        if (viewTypes.length == 0) {
            throw new RuntimeException("View types array length can not be 0.");
        }
        SparseArray<ViewType> sparseViewTypes = new SparseArray<>(viewTypes.length);
        for (int i = 0; i < viewTypes.length; i++) {
            ViewType viewType = viewTypes[i];
            if (viewType.typeIndex != i) {
                throw new RuntimeException("View types starts from 0 and need to be contiguous : "
                        + viewType.typeIndex);
            }
            if (sparseViewTypes.get(viewType.typeIndex) != null) {
                throw new RuntimeException("View types can not have same type : "
                        + viewType.typeIndex);
            }
            sparseViewTypes.put(viewType.typeIndex, viewType);
        }
        return sparseViewTypes;
    }

    /**
     * The type index.
     */
    public final int typeIndex;
    /**
     * The layout id.
     */
    public final int layoutId;
}

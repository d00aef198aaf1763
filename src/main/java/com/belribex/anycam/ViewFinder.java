package com.belribex.anycam;

import android.util.SparseArray;
import android.view.View;

/**
 * Static helpers that find views below a root view and cache them in the root view's tag.
 */
public final class ViewFinder {

    /**
     * Find the view with the given id below the given root view. Found views are cached in a
     * {@link SparseArray} stored as the root view's tag.
     *
     * @param view The view to start the search from.
     * @param id   The id of the view being searched for.
     * @return The found view.
     * @throws ClassCastException if the found view is not of the requested type.
     */
    public static <T extends View> T findView(View view, int id) {
        SparseArray<View> viewCache;
        if ((viewCache = (SparseArray<View>) view.getTag()) == null) {
            viewCache = new SparseArray<>();
            view.setTag(viewCache);
        }

        @SuppressWarnings("unchecked")
        T result = (T) viewCache.get(id);

        if (result == null) {
            result = (T) view.findViewById(id);
            if (result != null) {
                viewCache.put(id, result);
            }
        }

        return result;
    }

    /**
     * Find the view with the given id below the given root view. This will return null if the
     * view is not found.
     *
     * @param view The view to start the search from.
     * @param id   The id of the view being searched for.
     * @return The found view.
     * @throws ClassCastException if the found view is not of the requested type.
     */
    public static <T extends View> T findOptionalView(View view,
                                                      int id) throws ClassCastException {
        T o = findView(view, id);
        return o == null ? null : o;
    }
}

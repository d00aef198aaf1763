/*
 * Reads filter and blend definitions from JSON asset files, parses them into bean lists and sorts
 * each list by ascending index. The two filter loaders also give the first entry with id -1 an
 * aberration of 0.2, and one of them keeps only free or unlocked filters. toFilterInfo then joins
 * a filter with the blend it references to build the object used for rendering.
 */
package com.belribex.anycam;

import android.content.Context;

import com.belribex.anycam.entity.BlendBean;
import com.belribex.anycam.entity.FilterBean;
import com.belribex.entity.FilterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FilterLoader {

    /**
     * Loads all filters from assets/filters/filters.wf and sorts by index.
     */
    public static List<FilterBean> loadFilters(Context context) {
        // Reads the whole asset as text, then parses it through a type token so the generic
        // element type reaches the parser.
        String json = AssetReader.readAssetText(context, "filters/filters.wf");
        List<FilterBean> filters = new JsonParser().fromJson(json,
                new JsonTypeToken<List<FilterBean>>() {}.type);
        // Sorts ascending by index: for indices 3 and 1, compare returns 2, so index 1 comes
        // first; the list is sorted in place.
        Collections.sort(filters, new Comparator() {
            @Override
            public final int compare(Object lhs, Object rhs) {
                FilterBean a = (FilterBean) lhs;
                FilterBean b = (FilterBean) rhs;
                return a.getIndex() - b.getIndex();
            }
        });
        // Only the first filter with id -1 gets an aberration of 0.2, and the loop stops there;
        // the method returns the same list whether or not such a filter exists.
        for (FilterBean filter : filters) {
            if (filter.getId() == -1) {
                filter.setAberration(0.2F);
                return filters;
            }
        }
        return filters;
    }

    /**
     * Loads only free or unlocked filters.
     */
    public static List<FilterBean> loadAvailableFilters(Context context) {
        String json = AssetReader.readAssetText(context, "filters/filters.wf");
        List<FilterBean> allFilters = new JsonParser().fromJson(json,
                new JsonTypeToken<List<FilterBean>>() {}.type);

        List<FilterBean> available = new ArrayList<FilterBean>();
        // Keeps a filter if it is free or if UserPrefs reports it unlocked under its id as a
        // string; for example, id 12 is checked under the key "12".
        for (int i = 0; i < allFilters.size(); i++) {
            if (allFilters.get(i).isFree()
                    || UserPrefs.isFilterUnlocked(context,
                    String.valueOf(allFilters.get(i).getId()))) {
                available.add(allFilters.get(i));
            }
        }

        // Sorting happens after filtering, so the returned list keeps index order among the
        // available filters only.
        Collections.sort(available, new Comparator() {
            @Override
            public final int compare(Object lhs, Object rhs) {
                FilterBean a = (FilterBean) lhs;
                FilterBean b = (FilterBean) rhs;
                return a.getIndex() - b.getIndex();
            }
        });

        // Same id -1 rule as in loadFilters, but applied only if that filter survived the
        // availability check.
        for (FilterBean filter : available) {
            if (filter.getId() == -1) {
                filter.setAberration(0.2F);
                return available;
            }
        }
        return available;
    }

    /**
     * Loads blend definitions from assets/filters/blends.wf.
     */
    public static List<BlendBean> loadBlends(Context context) {
        String json = AssetReader.readAssetText(context, "filters/blends.wf");
        List<BlendBean> blends = new JsonParser().fromJson(json,
                new JsonTypeToken<List<BlendBean>>() {}.type);
        Collections.sort(blends, new Comparator() {
            @Override
            public final int compare(Object lhs, Object rhs) {
                BlendBean a = (BlendBean) lhs;
                BlendBean b = (BlendBean) rhs;
                return a.getIndex() - b.getIndex();
            }
        });
        return blends;
    }

    /**
     * Converts a FilterBean (with blend reference) into a FilterInfo for rendering.
     */
    public static FilterInfo toFilterInfo(FilterBean filterBean, List<BlendBean> blends) {
        // Copies the filter's own fields one to one; the bean's intensity becomes the LUT
        // intensity.
        FilterInfo info = new FilterInfo();
        info.setId(filterBean.getId());
        info.setIndex(filterBean.getIndex());
        info.setName(filterBean.getName());
        info.setFree(filterBean.isFree());
        info.setLutImage(filterBean.getLutImage());
        info.setLutIntensity(filterBean.getIntensity());

        // A blend is looked up only when blendImageId is positive and the blends list is non-null
        // and non-empty. The first blend with a matching id wins, and if none match, the blend
        // fields keep FilterInfo's defaults.
        if (filterBean.getBlendImageId() > 0 && blends != null && !blends.isEmpty()) {
            for (BlendBean blend : blends) {
                if (blend.getId() == filterBean.getBlendImageId()) {
                    info.setBlendImage(blend.getBlendImage());
                    info.setBlendMode(blend.getBlendMode());
                    info.setBlendIntensity(blend.getIntensity());
                    break;
                }
            }
        }
        return info;
    }
}

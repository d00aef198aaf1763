package com.belribex.anycam;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.belribex.anycam.entity.FilterBean;
import com.belribex.entity.FilterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String names(List<FilterBean> filters) {
        List<String> names = new ArrayList<>();
        for (FilterBean filter : filters) {
            names.add(filter.getName());
        }
        return names.toString();
    }

    @Test
    public void listsFiltersByIndexAndOffersFreeOrUnlockedOnes() {
        List<FilterBean> filters = FilterLoader.loadFilters(context);
        assertEquals("[原图, 清新, 暖阳, 胶片, 复古]", names(filters));
        assertEquals(0.2f, filters.get(0).getAberration(), 0f);
        assertEquals("[原图, 清新, 暖阳]", names(FilterLoader.loadAvailableFilters(context)));
        UserPrefs.unlockFilter(context, "4");
        assertEquals("[原图, 清新, 暖阳, 复古]", names(FilterLoader.loadAvailableFilters(context)));
    }

    @Test
    public void loadsTheLutAndBlendImagesAFilterNames() {
        FilterBean warm = FilterLoader.loadFilters(context).get(2);
        FilterData data = FilterDataLoader.loadFilterData(context, "filters",
                FilterLoader.toFilterInfo(warm, FilterLoader.loadBlends(context)));
        Bitmap lut = BitmapFactory.decodeByteArray(data.getLutImage(), 0, data.getLutImage().length);
        assertEquals(512, lut.getWidth());
        assertEquals(Color.rgb(255, 0, 36), lut.getPixel(127, 64));
        assertEquals(0.8f, data.getLutIntensity(), 0f);
        Bitmap blend = BitmapFactory.decodeByteArray(data.getBlendImage(), 0, data.getBlendImage().length);
        assertEquals(Color.BLACK, blend.getPixel(0, 0));
        assertEquals("screen", data.getBlendMode());
    }
}

/*
 * Fragment for picking a photo: a photo list and a directory list, each a RecyclerView with its
 * adapter, plus a title and a panel shown together with the directory list. The expanded flag
 * tracks whether the panel and directory list are visible, and access$1000 flips both views and
 * the flag together. Nested listeners reach the private views and adapters through the access$
 * methods, and access$200 runs an animated chain of calls on this fragment through its activity.
 * readImageSize reads an image's width and height without decoding its pixels.
 */
package com.belribex.anycam;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.anycam.adapter.DirectoryAdapter;
import com.belribex.anycam.adapter.PhotoAdapter;
import com.belribex.anycam.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoFragment extends BaseFragment {
    private TextView titleText;
    private View panelView;
    private RecyclerView directoryList;
    private RecyclerView photoList;
    private PhotoAdapter photoAdapter;
    private DirectoryAdapter directoryAdapter;
    /**
     * access$1000 assumes this flag matches the visibility of the panel and directory list;
     * access$700 clears it without touching the views, so the next toggle shows them.
     */
    private boolean expanded = false;

    static {
        fixHelper.fixfunc(new int[]{2301, 2302, 2303});
    }

    /**
     * Does nothing when g() returns null. Otherwise it chains calls on activity.c() with the
     * push_in_from_bottom and push_out_from_top animations and this fragment, then calls
     * activity.c().b(), discarding any IllegalStateException that call throws.
     */
    static void access$200(SelectPhotoFragment fragment) {
        FragmentActivity activity = fragment.g();
        if (activity != null) {
            activity.c().a().a(com.belribex.anycam.R.anim.push_in_from_bottom, com.belribex.anycam.R.anim.push_out_from_top)
                    .b(fragment).b();
            try {
                activity.c().b();
            } catch (IllegalStateException ignored) {}
        }
    }

    static boolean access$700(SelectPhotoFragment fragment) {
        fragment.expanded = false;
        return false;
    }

    static View access$800(SelectPhotoFragment fragment) {
        return fragment.panelView;
    }

    static RecyclerView access$900(SelectPhotoFragment fragment) {
        return fragment.directoryList;
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE: when expanded, both views are hidden; when collapsed,
     * both are shown; the flag flips on every call.
     */
    static void access$1000(SelectPhotoFragment fragment) {
        if (fragment.expanded) {
            fragment.expanded = false;
            fragment.panelView.setVisibility(8);
            fragment.directoryList.setVisibility(8);
        } else {
            fragment.expanded = true;
            fragment.panelView.setVisibility(0);
            fragment.directoryList.setVisibility(0);
        }
    }

    static PhotoAdapter access$1100(SelectPhotoFragment fragment) {
        return fragment.photoAdapter;
    }

    static TextView access$1200(SelectPhotoFragment fragment) {
        return fragment.titleText;
    }

    static DirectoryAdapter access$1300(SelectPhotoFragment fragment) {
        return fragment.directoryAdapter;
    }

    /**
     * Returns a two-element list of width then height, or null only when creating the Options
     * object throws.
     */
    public static List<Integer> readImageSize(String path) {
        List<Integer> result = null;
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
        } catch (OutOfMemoryError | Exception error) {
            // 略过
        }

        if (options != null) {
            // With inJustDecodeBounds set, decodeFile reads only the header and returns no bitmap,
            // so a large image costs no pixel memory; if decoding fails, outWidth and outHeight
            // are -1 and are still added.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int width = options.outWidth;
            int height = options.outHeight;

            result = new ArrayList<>();
            result.add(Integer.valueOf(width));
            result.add(Integer.valueOf(height));
        }
        return result;
    }

    @Override
    protected final native void I();

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);

    @Override
    protected final native void b(View rootView);
}

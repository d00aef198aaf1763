/*
 * Handles a finished camera capture for HomeFragment. It empties and recreates a capture cache
 * folder, crops a non-square bitmap to a square or to the preview frame, and saves it. If the
 * saved file exists and is not empty, it opens CutpasteActivity with its path and the selected
 * filter id, and reports analytics. The saved path is kept in the fragment's pendingTag.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;

import com.belribex.camera.CameraPreview;

import java.io.File;
import java.io.IOException;

/**
 * HomeFragment 的拍照回调
 */
final class CaptureHandler implements CameraPreview.CaptureCallback {
    /**
     * Owning fragment, whose fields this callback reads and writes.
     */
    final /* synthetic */ HomeFragment homeFragment;
    
    CaptureHandler( HomeFragment this$0) {
        
        homeFragment = this$0;
    }

    @Override
    public final void onCapture( Bitmap bitmap) {
        
         // The capture folder is wiped and recreated on every shot. A failed delete is ignored,
         // and mkdirs still runs.
         String cachePath = StorageUtils.getCacheDirectory(homeFragment.getActivity()).getAbsolutePath() + "/capture";
        try {
            FileUtils.deletePath(cachePath);
        } catch ( IOException ignored) {
        }
        new File(cachePath).mkdirs();
        
        // Cleanup runs before this check, so earlier files are removed even when the activity is
        // finishing.
        if (homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing()) {
            return;
        }
        
         Bitmap processedBitmap;
        // A 1080×1920 frame is passed to a crop helper, while a 1080×1080 frame is saved
        // unchanged.
        if (bitmap.getWidth() != bitmap.getHeight()) {
            processedBitmap = homeFragment.isPolyCamsVariant ? HomeFragment.cropSquare(bitmap) : HomeFragment.cropToPreviewFrame(homeFragment, bitmap);
        } else {
            processedBitmap = bitmap;
        }
        
        // 保存处理后的位图
        homeFragment.pendingTag = CameraPreview.saveBitmap(cachePath, processedBitmap);
        
        // 验证文件保存成功
        File savedFile = new File(homeFragment.pendingTag);
        // A missing or zero-length file stops the flow before the editor opens.
        if (!savedFile.exists() || savedFile.length() == 0) {
            return;
        }
        
        // 启动CutpasteActivity
          int filterId;
        if (homeFragment.selectedFilter != null) {
            filterId = homeFragment.selectedFilter.getId();
        } else {
            // -1 means no filter. The filter-usage event below is skipped in that case.
            filterId = -1;
        }
        CutpasteActivity.launch(homeFragment.getActivity(), homeFragment.pendingTag, 0, filterId);
        
        // 统计事件：拍照完成
        AnalyticsReporter.reportEventWithValue(homeFragment.getActivity(), "camera_pic_finish", 
                homeFragment.isCameraFlipped ? "前置拍照" : "后置拍照");
        if (homeFragment.selectedFilter != null && filterId != -1) {
            AnalyticsReporter.reportEventWithValue(homeFragment.getActivity(), "camera_finish_filter_used", 
                    homeFragment.selectedFilter.getName());
        }
    }
}

package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belribex.poly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private final BackendStandIn server = Launch.backend();
    private CutpasteActivity editor;

    @After
    public void stop() {
        server.stop();
    }

    private void open(int ratioType) throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Activity crop = Robolectric.setupActivity(Activity.class);
        CutpasteActivity.launch(crop, jpeg.getPath(), ratioType, -1000);
        Intent intent = shadowOf(crop).getNextStartedActivity();
        editor = Robolectric.buildActivity(CutpasteActivity.class, intent).setup().get();
        Launch.settle();
    }

    private <T extends Fragment> T panel(Class<T> type) {
        return type.cast(editor.findFragment(type.getName()));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        Launch.settle();
    }

    private void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Launch.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Launch.settle();
    }

    private void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        Launch.settle();
    }

    private boolean payPanelShown() {
        return BaseActivity2.isFragmentVisible(editor.findFragment("PaymentSubAdFragment_cutpaste"));
    }

    @Test
    public void previewShowsThePictureThroughTheRenderer() throws Exception {
        open(0);
        BitmapDrawable shown = (BitmapDrawable) editor.editorFragment.mImageView.getDrawable();
        assertEquals(400, shown.getBitmap().getWidth());
        assertEquals(300, shown.getBitmap().getHeight());
    }

    @Test
    public void filterPanel() throws Exception {
        open(0);
        FilterFragment filters = panel(FilterFragment.class);
        tap(filters.filterRecycler, 2);
        assertEquals(2, filters.filterAdapter.selectedPosition);
        View thumb = filters.filterRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.j8);
        assertTrue(((ImageView) thumb).getDrawable() instanceof BitmapDrawable);
        assertEquals("暖阳", editor.editorFragment.mFilterInfo.getName());
        assertEquals(View.INVISIBLE, filters.intensitySeekBar.getVisibility());
        tap(filters.filterRecycler, 2);
        assertEquals(View.VISIBLE, filters.intensitySeekBar.getVisibility());
        slide(filters.intensitySeekBar, 40);
        assertEquals(0.4f, editor.editorFragment.mImageProcessor.pipeline.filterProgram.lutIntensity, 1e-4);
    }

    @Test
    public void blendPanelAndRatingPromptOnTabClicks() throws Exception {
        open(0);
        AppPrefs.setCounter(2);
        click(R.id.dn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        BlendIntensityFragment blends = panel(BlendIntensityFragment.class);
        assertTrue(BaseActivity2.isFragmentVisible(blends));
        RecyclerView list = (RecyclerView) blends.getView().findViewById(R.id.gp);
        tap(list, 1);
        assertEquals("blend_light", editor.editorFragment.mFilterInfo.getBlendImage());
        tap(list, 1);
        SeekBar bar = (SeekBar) blends.getView().findViewById(R.id.go);
        assertEquals(View.VISIBLE, bar.getVisibility());
        slide(bar, 30);
        assertEquals(0.3f, editor.editorFragment.mImageProcessor.pipeline.filterProgram.blendIntensity, 1e-4);
        tap(list, 0);
        tap(list, 1);
        assertEquals(30, bar.getProgress());
        ShadowDialog.reset();
        click(R.id.dp);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adjustPanelReachesTheRendererAndResetClosesIt() throws Exception {
        open(0);
        click(R.id.dp);
        FilterAdjustFragment adjust = (FilterAdjustFragment) editor.findFragment("FilterAdjustFragment");
        assertTrue(BaseActivity2.isFragmentVisible(adjust));
        slide((SeekBar) adjust.getView().findViewById(R.id.gi), 150);
        java.lang.reflect.Field program = FilterRenderer.FilterPipeline.class.getDeclaredField("brightnessProgram");
        program.setAccessible(true);
        assertEquals(0.125f, ((IntensityProgram) program.get(editor.editorFragment.mImageProcessor.pipeline)).intensity, 1e-4);
        adjust.getView().findViewById(R.id.gn).performClick();
        assertFalse(BaseActivity2.isFragmentVisible(adjust));
    }

    @Test
    public void photoPaperRelaysTheEditor() throws Exception {
        open(1);
        click(R.id.dv);
        ImagePreview papers = panel(ImagePreview.class);
        assertTrue(BaseActivity2.isFragmentVisible(papers));
        RecyclerView list = (RecyclerView) papers.getView().findViewById(R.id.ho);
        ScrawlEditor preview = editor.editorFragment;
        int expanded = preview.mImageView.getLayoutParams().width;
        tap(list, 0);
        assertFalse(BaseActivity2.isFragmentVisible(papers));
        assertFalse(preview.isExpand);
        assertTrue(preview.mImageView.getLayoutParams().width > expanded);
        click(R.id.dv);
        tap(list, 1);
        assertEquals(View.VISIBLE, preview.mLineView.getVisibility());
        assertEquals(1, preview.mMode);
        assertEquals(expanded, preview.mImageView.getLayoutParams().width);
    }

    @Test
    public void dateStampToggles() throws Exception {
        open(0);
        View date = editor.editorFragment.mDate;
        assertEquals(View.GONE, date.getVisibility());
        click(R.id.du);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertTrue(AppPrefs.isPrimaryFlagEnabled());
        click(R.id.du);
        assertEquals(View.GONE, date.getVisibility());
    }

    @Test
    public void proItemsLockedUntilPaid() throws Exception {
        open(0);
        FilterFragment filters = panel(FilterFragment.class);
        tap(filters.filterRecycler, 3);
        assertTrue(payPanelShown());
        assertFalse(editor.saveButton.isEnabled());
        tap(filters.filterRecycler, 1);
        assertFalse(payPanelShown());
        click(R.id.dn);
        RecyclerView blends = (RecyclerView) panel(BlendIntensityFragment.class).getView().findViewById(R.id.gp);
        tap(blends, 2);
        assertTrue(payPanelShown());
        click(R.id.dv);
        tap((RecyclerView) panel(ImagePreview.class).getView().findViewById(R.id.ho), 3);
        assertEquals(com.belribex.anycam.binding.PaymentActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        AccountStore.syncIds(editor);
        tap(blends, 1);
        tap(blends, 2);
        assertFalse(payPanelShown());
        assertTrue(editor.saveButton.isEnabled());
    }

    @Test
    public void backAsksByPaidStatusAndExitLeaves() throws Exception {
        open(0);
        editor.exitDialog.adLoaded = true;
        editor.onBackPressed();
        assertTrue(editor.exitDialog.isShowing());
        editor.exitDialog.dismiss();
        AccountStore.syncIds(editor);
        editor.exitDialog.adLoaded = true;
        editor.onBackPressed();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.fv).performClick();
        assertTrue(editor.isFinishing());
    }
}

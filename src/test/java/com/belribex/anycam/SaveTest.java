package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    final Application app = RuntimeEnvironment.getApplication();

    SaveActivity open(String path) {
        SaveActivity.start(Robolectric.buildActivity(Activity.class).get(), path);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Launch.settle();
        return save;
    }

    @Test
    public void sharesThePictureToEachPlatform() throws Exception {
        File jpeg = new File(app.getFilesDir(), "saved.jpg");
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        SaveActivity save = open(jpeg.getPath());
        shadowOf(app).clearNextStartedActivities();
        ImageView preview = save.findViewById(R.id.e8);
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() < 2 * DensityUtils.dpToPx(app, 193));
        save.findViewById(R.id.ed).performClick();
        assertEquals(app.getString(R.string.cj), ShadowToast.getTextOfLatestToast());
        int[] buttons = {R.id.ec, R.id.ed, R.id.ee, R.id.ef, R.id.eg};
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq", "com.tencent.mobileqq"};
        for (int i = 0; i < 5; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            save.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(apps[i], sent.getPackage());
            assertEquals(Uri.fromFile(jpeg), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(app.getString(R.string.ck), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensTheMainScreen() {
        SaveActivity save = open("/none.jpg");
        shadowOf(app).clearNextStartedActivities();
        save.findViewById(R.id.ei).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void proScreenOpensOnlyAsOftenAsTheServersSaveLimit() {
        BackendStandIn server = Launch.backend();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Launch.settle();
        server.stop();
        AppPrefs.getInstance(app).setSaveProShow(0);
        shadowOf(app).clearNextStartedActivities();
        open("/none.jpg");
        assertEquals(PaymentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        open("/none.jpg");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

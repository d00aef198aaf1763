package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belribex.poly.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Launch.resetPrefs();
    }

    private RatingDialog launchAndGetRating() {
        ShadowDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(app).clearNextStartedActivities();
        return dialog instanceof RatingDialog && dialog.isShowing() ? (RatingDialog) dialog : null;
    }

    @Test
    public void shownFromTheSecondLaunchAtMostThreeTimes() {
        assertNull(launchAndGetRating());
        for (int i = 0; i < 3; i++) {
            RatingDialog rating = launchAndGetRating();
            assertTrue(rating != null);
            rating.findViewById(R.id.e1).performClick();
        }
        assertNull(launchAndGetRating());
    }

    @Test
    public void rateOpensTheMarketOrToastsWhenThereIsNone() {
        launchAndGetRating();
        RatingDialog rating = launchAndGetRating();
        rating.findViewById(R.id.ga).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belribex.poly"))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        rating = launchAndGetRating();
        rating.findViewById(R.id.ga).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        assertEquals("com.android.vending", started.getPackage());
        assertFalse(UserPrefs.shouldShowRatingOnStart(app));
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        launchAndGetRating();
        launchAndGetRating().findViewById(R.id.g_).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserPrefs.shouldShowRatingOnStart(app));
    }
}

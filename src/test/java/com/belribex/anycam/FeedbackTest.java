package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belribex.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsRefused() {
        BackendStandIn server = Launch.backend();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.en).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.e4).performClick();
        Launch.settle();
        assertEquals(0, server.requests("feedback.php").size());
        ((EditText) feedback.findViewById(R.id.e3)).setText("great app");
        feedback.findViewById(R.id.e4).performClick();
        Launch.settle();
        Map<String, String> sent = server.requests("feedback.php").get(0);
        assertEquals("great app", sent.get("content"));
        assertTrue(sent.get("deviceInfo").contains("\"model\":\"robolectric\""));
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.av), ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}

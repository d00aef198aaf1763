package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void hdQualityNeedsProUntilThePaymentResult() throws Exception {
        Launch.resetPrefs();
        BackendStandIn server = Launch.backend();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.start(camera);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(camera).getNextStartedActivityForResult().intent).setup().get();
        TextView pro = settings.findViewById(R.id.ek);
        ImageView hd = settings.findViewById(R.id.el);
        assertEquals(settings.getString(R.string.cd), pro.getText().toString());
        hd.performClick();
        ShadowActivity.IntentForResult payment = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(1011, payment.requestCode);
        assertEquals(0, SessionHelper.getImageQuality(settings));
        assertEquals(0, hd.getDrawable().getLevel());

        server.setPaid(true);
        shadowOf(settings).receiveResult(payment.intent, Activity.RESULT_OK, null);
        Launch.settle();
        assertEquals(settings.getString(R.string.ce), pro.getText().toString());
        assertEquals(1, SessionHelper.getImageQuality(settings));
        assertEquals(1, hd.getDrawable().getLevel());
        AccountStore.resetPayment(settings);
        Launch.resetPrefs();
        server.stop();
    }
}

/*
 * Base for payment handlers. A subclass names itself through getPlatform, implements pay, reads
 * settings with getParam and reports through sendPayResult, which sends the local broadcast that
 * PayManager decodes. The subclasses shown use 0 for success, 1 for failure, 2 for cancel and 3
 * for not installed or not supported.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class PayPlatform {

    private Context context;

    /**
     * Filled once on the first getParam and then reused. Each handler instance parses the file for
     * itself.
     */
    private Map<String, String> configMap;

    public PayPlatform(Context context) {
        this.context = context;
    }

    public abstract void pay(Activity activity, String orderInfo);

    /**
     * The default returns false, meaning the result was not handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public abstract String getPlatform();

    public void release() {
    }

    /**
     * The extra names match exactly what PaymentReceiver requires. LocalBroadcastManager delivers
     * only within this process.
     */
    protected final void sendPayResult(int resultCode, String resultMsg) {
        new StringBuilder().append(getPlatform()).append(" sendPayResult: ").append(resultCode).append(", ").append(resultMsg);
        Intent intent = new Intent();
        intent.setAction("app.intent.action.PAYMENT");
        intent.putExtra("extra_platform", getPlatform());
        intent.putExtra("extra_result_code", resultCode);
        intent.putExtra("extra_result_msg", resultMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Parses assets/Pay.xml on first use and collects the attributes of elements whose tag equals
     * getPlatform(). For example, an element named WxPay with an app_id attribute yields the key
     * app_id.
     */
    protected final String getParam(String key) {
        if (configMap == null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                InputStream inputStream = context.getAssets().open("Pay.xml");
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                Map<String, String> paramMap = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG: {
                            String name = parser.getName();
                            // If several elements share the platform's tag, later attributes
                            // overwrite earlier ones with the same name.
                            if (this.getPlatform().equals(name)) {
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String paramName = parser.getAttributeName(i);
                                    String paramValue = parser.getAttributeValue(i);
                                    paramMap.put(paramName, paramValue);
                                    new StringBuilder().append(name).append("[").append(paramName).append("]: ").append(paramValue);
                                }
                            }
                            break;
                        }
                        // The map is created at the start-document event, before any tags are
                        // read.
                        case XmlPullParser.START_DOCUMENT: {
                            paramMap = new HashMap<String, String>();
                            break;
                        }
                        case XmlPullParser.END_TAG:
                        case XmlPullParser.TEXT:
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
                inputStream.close();
                // configMap is stored before the checks, so an empty map stays cached and later
                // calls fail at the key lookup instead of parsing again. Every error, including
                // the two thrown here, is rethrown wrapped in a RuntimeException.
                configMap = paramMap;
                if (configMap == null) {
                    throw new RuntimeException("Can not parse assets/Pay.xml");
                } else if (configMap.isEmpty()) {
                    throw new RuntimeException("Can not find platform: " + this.getPlatform());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Both a missing key and an empty value throw, so callers always get a non-empty string.
        String value = configMap.get(key);
        if (value == null) {
            throw new RuntimeException("Can not find param: " + key);
        } else if ("".equals(value)) {
            throw new RuntimeException("Can not use empty param: " + key);
        }
        return value;
    }
}

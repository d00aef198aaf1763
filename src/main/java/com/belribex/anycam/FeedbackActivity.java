/*
 * Collects a free-text message and posts it to a server endpoint, along with account, app and
 * device parameters. onCreate binds the views, then wires the back and submit listeners. A tap on
 * submit that passes the input and network checks calls submit, which builds a parameter map with
 * a signature and a hand-built JSON description of the device, then posts it. The submit button
 * stays non-clickable while a request is in flight. The callback finishes the activity when the
 * response code is 0 and re-enables the button otherwise.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belribex.anycam.entity.DeviceInfo;
import com.belribex.poly.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    /**
     * The horizontal transition is applied to the caller after startActivity, so the caller's
     * animation is overridden for this launch.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, FeedbackActivity.class);

        context.startActivity(intent);

        overrideHorizontalTransition(context, true);
    }

    private EditText feedbackInput;
    private ImageView backButton;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        // Order matters: initData reads backButton and submitButton, which stay null until
        // initViews assigns them.
        initViews();
        initData();
    }

    @Override
    protected final void initViews() {
        setFinishTransition(true, 2);
        feedbackInput = (EditText) findViewById(R.id.e3);
        backButton = (ImageView) findViewById(R.id.e1);
        submitButton = (Button) findViewById(R.id.e4);
    }

    @Override
    protected final void initData() {
        // Gives the submit button a rounded background with a 48 corner radius, filled with a
        // solid colour resource.
        DrawableBuilder.create()
                .cornerRadius(this, 48.0F).solidColor(getResources()
                        .getColor(R.color.b0)).applyTo(submitButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty input, a tap does nothing and shows no message.
                if (feedbackInput.getText() != null
                        && feedbackInput.getText().length() != 0) {
                    // Without network, only a toast is shown; nothing is sent and the button stays
                    // clickable.
                    if (!BelribexApplication.isNetworkAvailable()) {
                        Toast.makeText(FeedbackActivity.this,
                                getResources().getString(R.string.bi),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        submit(feedbackInput.getText().toString());
                    }
                }
            }
        });
    }

    // 提交用户反馈意见
    private void submit(String content) {
        // Stays disabled until a callback runs, so repeated taps cannot post the same feedback
        // twice.
        submitButton.setClickable(false);

        Map<String, String> params = new HashMap<>();

        // Account and app values go in first, so the appId, ts, sign and content entries put below
        // replace any clashing keys.
        AccountStore.putUserParams(getApplicationContext(), params);
        AccountStore.putAppParams(getApplicationContext(), params);

        // The same ts value is both folded into the sign input and sent as its own parameter, so
        // the two always match.
        String ts = HttpApi.getTimestampSeconds();

        String sign = HttpApi.encodeString(
                AppPaths.tempFolderName + ts + AppPaths.cacheFolderName);

        params.put("appId", AppPaths.tempFolderName);
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("content", content);

        DeviceInfo dev = BelribexApplication.getDeviceInfo();

        // Each quoted field is wrapped in quotes while numeric fields are appended bare. The last
        // entry has no trailing comma, so the object closes cleanly.
        StringBuilder buf = new StringBuilder();
        buf.append("{");

        buf.append("\"userDeviceId\":\"").append(dev.uuid).append("\",");
        buf.append("\"brand\":\"").append(dev.brand).append("\",");
        buf.append("\"model\":\"").append(dev.model).append("\",");
        buf.append("\"manufacturer\":\"").append(dev.manufacturer).append("\",");
        buf.append("\"platformVersion\":\"").append(dev.platformVersion).append("\",");
        buf.append("\"apiLevel\":").append(dev.apiLevel).append(",");

        buf.append("\"abi\":\"").append(dev.abi).append("\",");
        buf.append("\"supportedAbis\":\"").append(dev.supportedAbis).append("\",");
        buf.append("\"glesVersion\":\"").append(dev.glesVersion).append("\",");
        buf.append("\"maxMemory\":").append(dev.maxMemory).append(",");
        buf.append("\"largeMemory\":").append(dev.largeMemory).append(",");

        buf.append("\"width\":").append(dev.width).append(",");
        buf.append("\"height\":").append(dev.height).append(",");
        buf.append("\"wxh\":\"").append(dev.wxh).append("\",");
        buf.append("\"density\":").append(dev.density).append(",");
        buf.append("\"densityDpi\":").append(dev.densityDpi).append(",");

        buf.append("\"screenSizeFlag\":").append(dev.screenSizeFlag).append(",");
        buf.append("\"screenSizeDesc\":\"").append(dev.screenSizeDesc).append("\",");
        buf.append("\"screenAspectFlag\":").append(dev.screenAspectFlag).append(",");
        buf.append("\"screenAspectDesc\":\"").append(dev.screenAspectDesc).append("\",");

        buf.append("\"memory\":").append(dev.memory).append(",");
        buf.append("\"cpuCores\":").append(dev.cpuCores).append(",");
        buf.append("\"language\":\"").append(dev.language).append("\",");
        buf.append("\"region\":\"").append(dev.region).append("\",");

        buf.append("\"appVersion\":\"").append(dev.appVersion).append("\",");
        buf.append("\"appChannel\":\"").append(dev.appChannel).append("\",");
        buf.append("\"userId\":\"").append(dev.uid).append("\",");
        buf.append("\"userName\":\"").append(dev.uname).append("\"");

        buf.append("}");

        params.put("deviceInfo", buf.toString());

        // The endpoint path is appended to HttpApi.BASE_URL.
        String url = HttpApi.BASE_URL + "cameraSeries/feedback.php";

        HttpApi.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object body, int statusCode) {
                // The response body is cast to String, then parsed as a JSON object.
                String text = (String) body;

                try {
                    JSONObject json = new JSONObject(text);

                    int code = json.getInt("code");

                    // Only code 0 counts as success: the activity finishes, and the toast uses the
                    // application context because this activity is closing. Any other code
                    // re-enables the button and shows a different message.
                    if (code == 0) {
                        finish();

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.av), Toast.LENGTH_SHORT).show();
                    } else {
                        submitButton.setClickable(true);

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.at), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error or a missing code field re-enables the button without any
                    // toast.
                    e.printStackTrace();

                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onFailure() {
                // On transport failure the button is re-enabled silently, so the user can retry.
                submitButton.setClickable(true);
            }
        });
    }
}

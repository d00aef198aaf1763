/*
 * Handles an update-check response for request types 1 and 2, which the analytics values label as
 * manual and automatic checks. On result code "1" the raw JSON is saved to AppPrefs, and if a
 * forceUpdate value is present a non-cancelable UpdateDialog is shown. On a parse failure or any
 * other code, a short toast appears for manual checks only.
 */
package com.belribex.anycam;

import android.content.res.Resources;
import android.widget.Toast;

import com.belribex.anycam.entity.UpdateAppResult;
import com.belribex.poly.R;

final class UpdateCallback extends HttpCallback {

    /**
     * Update request that describes this callback.
     */
    final UpdateRequest request;

    UpdateCallback(UpdateRequest request) {
        this.request = request;
    }

    @Override
    public final void onStart() {
    }

    /**
     * Callback when success.
     */
    @Override
    public final void onSuccess(Object data, int code) {
        // check type
        if (request.type != 1 && request.type != 2) {
            // Any other request type ends here without parsing or storing anything.
            return;
        }

        // check context
        if (request.context == null) {
            return;
        }

        String resultJson = (String) data;

        // parse json
        UpdateAppResult appResult = null;
        try {
            // A parse exception leaves appResult null, which sends the flow into the failure
            // branch below.
            appResult = ResponseParser.parseUpdateAppResult(resultJson);
        } catch (Exception ignored) {
        }

        // store json with success
        if (appResult != null) {
            if (appResult.getCode() != null) {
                if ("1".equals(appResult.getCode())) {// 请求成功之后把结果保存起来
                    AppPrefs.getInstance(request.context);
                    AppPrefs.setPrimaryString(resultJson);
                }
            }
        }

        // handle result
        if (appResult != null && "1".equals(appResult.getCode())) {// 请求成功
            if (appResult.getData() != null) {
                String forceUpdate = appResult.getData().getForceUpdate();// 是否强制更新
                // Any non-empty forceUpdate value, whatever it says, leads to the dialog; null or
                // empty ends silently.
                if (forceUpdate == null || "".equals(forceUpdate)) {
                    return;// 结束本次流程
                }

                // 提示用户更新
                if (request.type == 1) {
                    AnalyticsReporter.reportEventWithValue(request.context, "update_alert_new_version", "手动检测");
                } else {
                    AnalyticsReporter.reportEventWithValue(request.context, "update_alert_new_version", "自动检测");
                }
                UpdateDialog dialog = new UpdateDialog(request.context);
                // Not cancelable, so the back key cannot dismiss it; a failing show() is ignored.
                dialog.setCancelable(false);
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }
            }
        } else {// 请求失败
            // Only type 1 reaches the toast, since types other than 1 and 2 already returned at
            // the top.
            if (request.type != 2) {// 自动检测失败时不提示
                UpdateRequest errorCheckRequest = request;

                Resources resources = errorCheckRequest.context.getResources();
                final String message = resources.getString(R.string.cv);
                final int duration = Toast.LENGTH_SHORT;

                // show toast
                try {
                    Toast.makeText(errorCheckRequest.context, message, duration).show();
                } catch (Exception e) {
                }
            }
        }
    }
}

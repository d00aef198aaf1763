/*
 * Shows an app-update prompt built from an update response cached in AppPrefs. onCreate styles the
 * views and then returns early, leaving the buttons without listeners, if the cached response is
 * missing, lacks "code" or has no force-update value. Otherwise it fills in the version, a
 * download-size line and the description, then wires the buttons. The force-update value decides
 * the behaviour: "1" keeps the dialog open on confirm and ends the process on cancel, "0" and "2"
 * act as optional updates, and any other value leaves both buttons inert.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belribex.anycam.entity.UpdateAppResult;
import com.belribex.poly.R;

import java.io.File;
import java.text.DecimalFormat;

public final class UpdateDialog extends Dialog {

    Button okButton;
    Button cancelButton;
    TextView titleView;
    /**
     * Optional text shown instead of the update description; may be null.
     */
    public String extraContent = null;
    private Context context;

    public UpdateDialog(Context context) {
        super(context, R.style.a_);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6);

        LinearLayout dialogContainer = findViewById(R.id.k2);
        okButton = findViewById(R.id.umeng_update_id_ok);
        cancelButton = findViewById(R.id.umeng_update_id_cancel);

        // Background styling
        ShapeBuilder.newShapeBuilder()
                .solid("#ffffffff")
                .corner(context, 14)
                .into(dialogContainer);

        ShapeBuilder.newShapeBuilder()
                .solid("#ffd353")
                .corner(context, 50)
                .into(okButton);

        ShapeBuilder.newShapeBuilder()
                .solid("#00000000")
                .corner(context, 50)
                .stroke(context, 1, "#b7b8bb")
                .into(cancelButton);

        titleView = findViewById(R.id.fm);
        TextView descriptionView = findViewById(R.id.umeng_update_content);

        // Read the cached update response
        AppPrefs.getInstance(context);
        String responseString = AppPrefs.getPrimaryString();
        // A null or empty cached response stops here, so the dialog shows only its styled layout
        // and empty texts.
        if (responseString == null || "".equals(responseString)) {
            return;
        }
        // A response without the substring "code" is not parsed at all.
        if (!responseString.contains("code")) {
            return;
        }

        // From here on, getData() is assumed non-null, since every later line reads fields from it
        // without a check.
        UpdateAppResult result = ResponseParser.parseUpdateAppResult(responseString);

        String forceUpdate = result.getData().getForceUpdate();
        // With no force-update value, nothing is filled in and no click listener is attached.
        if (forceUpdate == null || "".equals(forceUpdate)) {
            return;
        }

        String statusText =
                context.getResources().getString(R.string.cs)
                        + result.getData().getVersion()
                        + "\n";
        titleView.setText(
                context.getResources().getString(R.string.cu)
                        + "("
                        + result.getData().getVersion()
                        + ")");

        // The default size line comes from R.string.co; it is replaced below only when the file at
        // the image directory path is missing or its MD5 differs from the response's.
        String fileSizeText = context.getString(R.string.co);
        String imageFilePath = AppPaths.getImageDir();

        if (!new File(imageFilePath).exists()) {
            // Converts the size string to megabytes; for example, "5242880" becomes 5242880 / 1024
            // / 1024 = 5.0, formatted as "5.00MB". A non-numeric size throws
            // NumberFormatException.
            int totalBytes = Integer.valueOf(result.getData().getSize()).intValue();
            double sizeMB = totalBytes / 1024.0 / 1024.0;
            DecimalFormat df = new DecimalFormat("0.00");
            fileSizeText =
                    context.getResources().getString(R.string.cp)
                    + df.format(sizeMB)
                    + "MB";
        } else if (new File(imageFilePath).exists()
                && !FileUtils.getFileMd5(imageFilePath).equals(result.getData().getMd5())) {
            int totalBytes = Integer.valueOf(result.getData().getSize()).intValue();
            double sizeMB = totalBytes / 1024.0 / 1024.0;
            DecimalFormat df = new DecimalFormat("0.00");
            fileSizeText =
                    context.getResources().getString(R.string.cp)
                    + df.format(sizeMB)
                    + "MB";
        }

        String extras = "\n" + result.getData().getDescription();

        // Text layout is the version line, the size line, a blank line, and then either
        // extraContent or the server description, each preceded by a newline.
        descriptionView.setText(
                statusText
                + fileSizeText
                + "\n"
                + (extraContent != null ? "\n" + extraContent : extras));

        // Configure buttons based on force-update level
        if ("0".equals(forceUpdate)) {
            setupClickListeners(result, forceUpdate);
        } else if ("1".equals(forceUpdate)) {
            // Forced update: cancel exits the app
            cancelButton.setText(context.getResources().getString(R.string.cr));
            setupClickListeners(result, forceUpdate);
        } else if ("2".equals(forceUpdate)) {
            setupClickListeners(result, forceUpdate);
        }
    }

    private void setupClickListeners(UpdateAppResult result, String forceUpdate) {
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Casts the context to Activity, so the dialog must be created with an
                        // Activity. The analytics label depends on whether that activity is
                        // SettingActivity.
                        if (((Activity) context)
                                .getClass()
                                .getSimpleName()
                                .equals(SettingActivity.class.getSimpleName())) {
                            AnalyticsReporter.reportEventWithValue(
                                    context, "update_update_click", "\u624b\u52a8\u68c0\u6d4b");
                        } else {
                            AnalyticsReporter.reportEventWithValue(
                                    context, "update_update_click", "\u81ea\u52a8\u68c0\u6d4b");
                        }

                        // On a forced update ("1"), confirm leaves the dialog open, so the user
                        // cannot get past it without updating.
                        if (!"1".equals(forceUpdate)) {
                            dismiss();
                        }

                        // The APK download starts only when there is no application instance or
                        // its initDone flag is false; otherwise this button starts no download
                        // here.
                        if (BelribexApplication.instance == null) {
                            UpdateManager.downloadApk(
                                    result.getData().getUrl(),
                                    context,
                                    result.getData().getMd5());
                        } else if (!BelribexApplication.instance.initDone) {
                            UpdateManager.downloadApk(
                                    result.getData().getUrl(),
                                    context,
                                    result.getData().getMd5());
                        }
                    }
                });

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // On a forced update, cancel kills the current process.
                        if (forceUpdate.equals("1")) {
                            // Force-update: close the app
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        dismiss();
                    }
                });
    }
}

/*
 * Shows a two-button confirmation dialog with a message, a confirm label and a cancel label. The
 * constructor builds both button backgrounds from resource colors and sizes. onCreate runs when
 * the dialog is first shown: it inflates the layout, applies those backgrounds and the texts, and
 * registers the dialog itself as the click handler. onClick then dismisses the dialog and forwards
 * the click to the matching listener, if one is set.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belribex.poly.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private String confirmText;
    private String cancelText;

    private LinearLayout buttonLayout;

    private Button confirmButton;
    private Button cancelButton;
    private TextView messageView;

    private Drawable confirmBackground;
    private Drawable cancelBackground;

    private View.OnClickListener confirmListener;

    /**
     * Callers set this after construction; while it is null, the cancel button only dismisses the
     * dialog.
     */
    public View.OnClickListener cancelListener;

    /**
     * title becomes the message text, not a window title; ok and cancel label the two buttons.
     */
    public ConfirmDialog(Context context, String title, String ok, String cancel) {
        super(context, R.style.a_);
        this.context = context;
        this.title = title;
        this.confirmText = ok;
        this.cancelText = cancel;

        // A filled background with a stroke. Both drawables use the same corner radius and stroke
        // width, so the two buttons match in shape.
        this.confirmBackground = DrawableBuilder.create().solidColor(this.context.getResources().getColor(R.color.an))
                .cornerRadius(this.context, (float) this.context.getResources().getInteger(R.integer.m))
                .stroke(this.context, this.context.getResources().getInteger(R.integer.n), this.context.getResources().getColor(R.color.ao))
                .build();
        // A fully transparent fill, so only the stroke, in a different color, outlines the cancel
        // button.
        this.cancelBackground = DrawableBuilder.create().solidColorHex("#00000000")
                .cornerRadius(this.context, (float) this.context.getResources().getInteger(R.integer.m))
                .stroke(this.context, this.context.getResources().getInteger(R.integer.n), this.context.getResources().getColor(R.color.ap))
                .build();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);

        this.buttonLayout = (LinearLayout) findViewById(R.id.g4);
        this.messageView = (TextView) findViewById(R.id.fm);
        this.cancelButton = (Button) findViewById(R.id.fv);
        this.confirmButton = (Button) findViewById(R.id.g5);

        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        DrawableBuilder.setBackground(this.confirmButton, this.confirmBackground);
        DrawableBuilder.setBackground(this.cancelButton, this.cancelBackground);

        // Gives the button row a white background with rounded corners of radius 7.
        DrawableBuilder.create().solidColorHex("#ffffffff")
                .cornerRadius(this.context, 7F)
                .applyTo(this.buttonLayout);
        this.messageView.setText(this.title);
        this.cancelButton.setText(this.cancelText);
        this.confirmButton.setText(this.confirmText);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.g5) {
            // Dismissing before calling the listener means the dialog is already closed when the
            // listener runs.
            dismiss();
            if (this.confirmListener != null) {
                this.confirmListener.onClick(v);
            }
        } else if (id == R.id.fv) {
            dismiss();
            if (this.cancelListener != null) {
                this.cancelListener.onClick(v);
            }
        } else {
            // A click from any other view id only dismisses the dialog.
            dismiss();
        }
    }
}

/*
 * Shows a modal dialog with a title and two buttons. The public constructor takes the button
 * labels from string resources, and onCreate inflates the layout, draws the rounded backgrounds
 * and routes both button clicks back to this dialog. onClick closes the dialog first and then
 * forwards the click to any listener that has been set, so confirmListener must be assigned before
 * the user taps confirm.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belribex.poly.R;

/**
 * Two-button dialog with a title, a cancel and a confirm button.
 */
public final class ChoiceDialog extends Dialog implements View.OnClickListener {

    /** Optional listener for the confirm button. */
    public View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private String title;
    private String cancelText;
    private String confirmText;
    private android.content.Context context;

    /**
     * Delegates to the private constructor, filling the cancel and confirm labels from two string
     * resources, so callers supply only the title.
     */
    public ChoiceDialog(android.content.Context context, String title) {
        this(context, title,
                context.getString(R.string.a9),
                context.getString(R.string.aa));
    }

    private ChoiceDialog(android.content.Context context, String title,
            String cancelText, String confirmText) {
        // Applies the dialog theme from R.style.a_; the fields are only stored here and read later
        // in onCreate.
        super(context, R.style.a_);
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);

        // Dialog container background
        LinearLayout container = findViewById(R.id.ey);
        // The container gets a white fill with a 7-unit corner radius; corner takes the context,
        // presumably to scale the radius for the screen.
        ShapeBuilder.newShapeBuilder()
                .solid("#ffffff")
                .corner(context, 7)
                .into(container);

        // Title text
        TextView titleView = findViewById(R.id.fz);
        titleView.setText(title);

        // Cancel button
        TextView cancelBtn = findViewById(R.id.g1);
        ShapeBuilder.newShapeBuilder()
                .solid("#ffffff")
                .corner(context, 5)
                .stroke(context, 1, "#FF1D1D1F")
                .into(cancelBtn);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(this);

        // Confirm button
        TextView confirmBtn = findViewById(R.id.g2);
        // The confirm button reuses the cancel button's corner radius and stroke but gets a
        // packed-int fill colour instead of a hex string.
        ShapeBuilder.newShapeBuilder()
                .solid(-11437)
                .corner(context, 5)
                .stroke(context, 1, "#FF1D1D1F")
                .into(confirmBtn);
        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Dispatches on view id, and ids other than the two buttons are ignored; each case
        // dismisses before calling its listener, so the listener runs with the dialog already
        // closing.
        switch (v.getId()) {
            case R.id.g1: // cancel
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
            case R.id.g2: // confirm
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Builds a confirmation dialog from a title and button labels. onCreate styles the rounded white
 * card and the buttons, and onClick routes each click, dismissing the dialog before calling the
 * matching listener. With cancelText null, as the constructor leaves it, onCreate takes the single
 * confirm-button branch.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belribex.poly.R;

/**
 * Dialog with a title and a confirm button, plus a cancel button when cancel text is set.
 */
public final class OptionDialog extends Dialog implements View.OnClickListener {

    /** Optional listener for the confirm button. */
    public View.OnClickListener confirmListener;

    private String title;
    private String cancelText;
    private String confirmText;
    private android.content.Context context;
    /**
     * Called after dismissal when the cancel button is clicked; when null, that click only
     * dismisses the dialog.
     */
    private View.OnClickListener cancelListener;

    public OptionDialog(android.content.Context context, String title,
            String confirmText) {
        super(context, R.style.a_);
        this.title = title;
        this.cancelText = null; // only confirm button
        this.confirmText = confirmText;
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);

        LinearLayout container = findViewById(R.id.ey);
        ShapeBuilder.newShapeBuilder()
                .solid("#ffffff")
                .corner(context, (float) dpToPx(getContext(), 5))
                .into(container);

        TextView titleView = findViewById(R.id.fz);
        titleView.setText(title);

        // Converted to pixels once and shared by both button branches; on a density of 2.0 it
        // becomes 100 px.
        int cornerRadius = dpToPx(getContext(), 50);

        // TextUtils.isEmpty treats null and "" alike, so either case shows only the confirm
        // button, which has a different view id from the confirm button of the two-button layout.
        if (TextUtils.isEmpty(cancelText)) {
            // Only confirm button visible
            findViewById(R.id.g0).setVisibility(View.GONE); // cancel container hidden
            TextView confirmBtn = findViewById(R.id.g3);
            confirmBtn.setVisibility(View.VISIBLE);

            ShapeBuilder.newShapeBuilder()
                    .solid(-11437)
                    .corner(context, (float) cornerRadius)
                    .into(confirmBtn);

            confirmBtn.setText(confirmText);
            confirmBtn.setOnClickListener(this);
        } else {
            // Both cancel and confirm visible
            TextView cancelBtn = findViewById(R.id.g1);
            ShapeBuilder.newShapeBuilder()
                    .solid("#ffffff")
                    .corner(context, (float) cornerRadius)
                    .stroke(context, 0.5f, "#b7b9bb")
                    .into(cancelBtn);
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(this);

            TextView confirmBtn = findViewById(R.id.g2);
            ShapeBuilder.newShapeBuilder()
                    .solid(-11437)
                    .corner(context, (float) cornerRadius)
                    .into(confirmBtn);
            confirmBtn.setText(confirmText);
            confirmBtn.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        // Both confirm ids share one case because either layout may be the active one; dismiss is
        // called first, so the listener runs after this dialog has been asked to close.
        switch (v.getId()) {
            case R.id.g1: // cancel
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
            case R.id.g2: // confirm (with cancel button visible)
            case R.id.g3: // confirm (without cancel button)
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    private static int dpToPx(android.content.Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast truncates, which rounds to the nearest pixel: 5 dp at
        // density 2.625 gives 13.125 + 0.5 = 13.625, cast to 13.
        return (int) (dp * density + 0.5f);
    }
}

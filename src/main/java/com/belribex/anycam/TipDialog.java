/*
 * Shows a dialog with a white rounded card and an optional message line.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belribex.poly.R;

/**
 * Lightweight toast-like tip dialog.
 */
public final class TipDialog extends Dialog {

    /**
     * Read in onCreate; when it is null or empty, the text view is hidden instead of showing blank
     * text.
     */
    private String message;
    private Context context;

    public TipDialog(Context context) {
        super(context, R.style.a_);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);

        ShapeBuilder.newShapeBuilder()
                .solid("#ffffff")
                .corner(context, 5)
                .into(findViewById(R.id.fx));

        TextView textView = findViewById(R.id.je);
        // TextUtils.isEmpty covers both null and "", so either one leaves the view GONE, where it
        // takes no layout space.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}

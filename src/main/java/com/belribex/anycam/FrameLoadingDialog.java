/*
 * Shows a loading dialog with a transparent background. Its image view displays a frame animation
 * built from twelve drawables, each shown for the same length of time.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.belribex.poly.R;

import java.util.Arrays;

/**
 * Loading dialog with frame animation.
 */
public final class FrameLoadingDialog extends Dialog {

    private ImageView imageView;
    private Context context;

    public FrameLoadingDialog(Context context) {
        // The public constructor delegates to the private one, which applies the dialog style; the
        // byte argument only selects that overload and is never read.
        this(context, (byte) 0);
        this.context = context;
    }

    private FrameLoadingDialog(Context context, byte ignored) {
        super(context, R.style.a_);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);

        // Transparent background
        ShapeBuilder.newShapeBuilder()
                .solid("#00000000")
                .into(findViewById(R.id.fx));

        imageView = findViewById(R.id.fy);

        // 12-frame loading animation
        int[] frames = {
            R.drawable.f3, R.drawable.f4, R.drawable.f7, R.drawable.f8,
            R.drawable.f9, R.drawable.f_, R.drawable.fa, R.drawable.fb,
            R.drawable.fc, R.drawable.fd, R.drawable.f5, R.drawable.f6
        };

        // 1000 / 12 = 83.33 ms rounds to 83, so each of the twelve frames lasts 83 ms and one pass
        // through them takes about 996 ms.
        int frameRate = Math.round(1000.0f / 12.0f);
        int[] durations = new int[12];
        Arrays.fill(durations, frameRate);

        FrameAnimationData animData = new FrameAnimationData(context, frames, durations);
        imageView.setImageDrawable(new FrameAnimationDrawable(animData));
    }
}

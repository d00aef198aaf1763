/*
 * Shows one of several dialog layouts chosen by an integer type and reports button taps, timed
 * closes and animation ends to an optional LoadingDialogListener. The constructor stores the type.
 * onCreate then switches on it to inflate the layout, paint rounded backgrounds through
 * DrawableBuilder and wire the handlers. Types 3 through 6 first call
 * AccountStore.markPaymentDone. Types 4 and 6 close themselves after a delay and then report
 * onCancel. Every handler checks the listener for null when it fires, and a type outside 1 to 6
 * leaves the dialog with no content view.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belribex.poly.R;

public final class LoadingDialog extends Dialog {
    /**
     * Selects the branch in onCreate. The constructor always overwrites the initial 1, and the
     * value is read nowhere else.
     */
    private int type = 1;
    private Context context;
    /**
     * Handlers read this field only when they fire, so it can be assigned after construction and
     * still take effect.
     */
    public LoadingDialogListener listener;

    public LoadingDialog(Context context, int type) {
        // The style is the same for every type; only the content view and handlers differ.
        super(context, R.style.a_);
        this.context = context;
        this.type = type;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read only here, so changing the field after onCreate has run does not
        // rebuild the dialog.
        switch (this.type) {
            case 1:
                setContentView(R.layout.ab);
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ey);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 10.0f).into(mainLayout);
                TextView noTv = (TextView) findViewById(R.id.f6);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 50.0f).stroke(this.context, 0.5f, "#b7b9bb").into(noTv);
                // Cancel path: the listener is told first, then the dialog dismisses itself.
                noTv.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onCancel();
                        }
                        LoadingDialog.this.dismiss();
                    }
                });
                TextView pinkBackgroundTv = (TextView) findViewById(R.id.f7);
                DrawableBuilder.create().solidColor("#ff75a9").cornerRadius(this.context, 50.0f).into(pinkBackgroundTv);
                // Confirm does not dismiss, so closing the dialog after onConfirm is up to the
                // listener.
                pinkBackgroundTv.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onConfirm();
                        }
                    }
                });
                return;
            case 2:
                setContentView(R.layout.a_);
                LinearLayout selectLayout = (LinearLayout) findViewById(R.id.ey);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 10.0f).into(selectLayout);
                ImageView selectCloseIv = (ImageView) findViewById(R.id.f2);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 50.0f).into(selectCloseIv);
                selectCloseIv.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onCancel();
                        }
                        LoadingDialog.this.dismiss();
                    }
                });
                // The two options report 1 and 2 through onSelect and leave the dialog open.
                findViewById(R.id.f0).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onSelect(1);
                        }
                    }
                });
                findViewById(R.id.f1).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onSelect(2);
                        }
                    }
                });
                // The text changes only when isPaid returns true and getPuid returns an empty
                // string. getPuid must not return null here, or equals throws.
                if (AccountStore.isPaid(this.context, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName) && AccountStore.getPuid(this.context).equals("")) {
                    ((TextView) findViewById(R.id.f3)).setText(this.context.getString(R.string.b2));
                    return;
                }
                return;
            case 3:
            case 5:
                // Types 3 and 5 share this layout and these handlers; they differ only in the text
                // set at the end.
                AccountStore.markPaymentDone(this.context);
                setContentView(R.layout.a9);
                LinearLayout optionLayout = (LinearLayout) findViewById(R.id.ey);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 10.0f).into(optionLayout);
                ImageView optionCloseIv = (ImageView) findViewById(R.id.f2);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 50.0f).into(optionCloseIv);
                // Unlike types 1 and 2, this close button dismisses before it notifies, so the
                // listener sees a dialog that is already dismissed.
                optionCloseIv.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        LoadingDialog.this.dismiss();
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onCancel();
                        }
                    }
                });
                findViewById(R.id.f0).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onSelect(1);
                        }
                    }
                });
                findViewById(R.id.f1).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onSelect(2);
                        }
                    }
                });
                // Type 5 replaces the layout's text with another string resource; type 3 keeps the
                // layout's text.
                if (this.type == 5) {
                    ((TextView) findViewById(R.id.ez)).setText(this.context.getResources().getString(R.string.b9));
                    return;
                }
                return;
            case 4:
                AccountStore.markPaymentDone(this.context);
                setContentView(R.layout.ac);
                // Back presses and outside touches cannot close this dialog; the delayed runnable
                // below is its own way out.
                setCancelable(false);
                LinearLayout tipLayout = (LinearLayout) findViewById(R.id.ey);
                DrawableBuilder.create().solidColor("#F6ffffff").cornerRadius(this.context, 10.0f).into(tipLayout);
                // A Handler built here uses the looper of the thread running onCreate. After 2000
                // ms it dismisses and then reports onCancel.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        LoadingDialog.this.dismiss();
                        if (LoadingDialog.this.listener != null) {
                            LoadingDialog.this.listener.onCancel();
                        }
                    }
                }, 2000);
                return;
            case 6:
                AccountStore.markPaymentDone(this.context);
                setContentView(R.layout.aa);
                final View animatedView = findViewById(R.id.f4);
                final View boxView = findViewById(R.id.f5);
                DrawableBuilder.create().solidColor("#ffffff").cornerRadius(this.context, 5.0f).into(boxView);
                // The animation starts only after 2000 ms, and the dismiss and onCancel happen
                // when it ends. The dialog therefore stays open for 2000 ms plus the animation's
                // length.
                boxView.postDelayed(new Runnable() {
                    public final void run() {
                        Animation scaleUpAnimation = AnimationUtils.loadAnimation(animatedView.getContext(), R.anim.p);
                        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                            public final void onAnimationStart(Animation animation) {
                            }

                            public final void onAnimationEnd(Animation animation) {
                                LoadingDialog.this.dismiss();
                                if (LoadingDialog.this.listener != null) {
                                    LoadingDialog.this.listener.onCancel();
                                }
                            }

                            public final void onAnimationRepeat(Animation animation) {
                            }
                        });
                        animatedView.startAnimation(scaleUpAnimation);
                    }
                }, 2000);
                return;
            default:
                return;
        }
    }

    /**
     * onCancel comes from close buttons and self-dismissals. onSelect carries 1 or 2 from types 2,
     * 3 and 5. onConfirm comes only from type 1.
     */
    public interface LoadingDialogListener {
        void onCancel();

        void onSelect(int i);

        void onConfirm();
    }
}

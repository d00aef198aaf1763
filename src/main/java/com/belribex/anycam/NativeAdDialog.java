/*
 * Dialog that shows a native app-install ad. onCreate sets the dialog_ad layout, hides the
 * optional views and shows those of the current mode. It then builds an AdLoader through AdSdk and
 * NativeLoaderBuilder, whose callback fills the NativeAppInstallAdView and sets adLoaded. No
 * request is made until reloadAd, which only works after onCreate has built the loader. Taps on
 * the discard button go to clickListener, while taps on the cancel icon or the install button
 * close the dialog.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.belribex.ad.admob.widget.ProportionImageView;

import java.util.List;

public final class NativeAdDialog extends Dialog implements View.OnClickListener {

  NativeAppInstallAdView adView;

  Button installInsideButton;

  Button installButton;

  TextView introduceView;

  ImageView logoView;

  ImageView adLabelView;

  ProportionImageView adImageView;

  /**
   * Receives discard-button taps only; the dialog itself does not close for that button.
   */
  public View.OnClickListener clickListener;

  /**
   * Chooses which button the ad callback binds as call-to-action: installInsideButton when true,
   * installButton when false.
   */
  boolean insideInstall = false;

  /**
   * Cleared by reloadAd and set only in the load callback; no AdListener is attached, so a failed
   * load leaves it false.
   */
  public boolean adLoaded = false;

  private Button discardButton;

  private TextView titleView;

  private ImageView cancelView;

  private Context context;

  private String appId;

  private String adUnitId;

  private String title;

  private int mode;

  private LinearLayout installLayout;

  private AdLoader adLoader;

  public NativeAdDialog(Context context, String appId, String adUnitId, String title) {
    super(context, AppResources.Style.DialogTheme);
    this.context = context;
    this.appId = appId;
    this.adUnitId = adUnitId;
    this.title = title;
    // The constructor always sets mode 1, so onCreate takes case 1 of its switch.
    this.mode = 1;
  }

  @Override protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.Layout.dialog_ad);
    installLayout =
        (LinearLayout) findViewById(AppResources.Id.ll_install);
    adView =
        (NativeAppInstallAdView) findViewById(AppResources.Id.view_ad_place_holder);
    cancelView = (ImageView) findViewById(AppResources.Id.igv_cancel);
    discardButton = (Button) findViewById(AppResources.Id.btn_discard);
    installButton = (Button) findViewById(AppResources.Id.btn_install);
    installInsideButton = (Button) findViewById(AppResources.Id.btn_install_inside);
    titleView = (TextView) findViewById(AppResources.Id.txt_tit);
    introduceView = (TextView) findViewById(AppResources.Id.txt_introduce);
    logoView = (ImageView) findViewById(AppResources.Id.igv_logo);
    cancelView.setOnClickListener(this);
    discardButton.setOnClickListener(this);
    installButton.setOnClickListener(this);

    adImageView = (ProportionImageView) findViewById(AppResources.Id.iv_ad);
    adLabelView = (ImageView) findViewById(AppResources.Id.iv_ad_label);

    titleView.setText(title);

    // Hiding first means every mode starts from the same baseline and turns on only its own views.
    // discardButton is not in this list, so it keeps its layout visibility unless a case changes
    // it.
    installInsideButton.setVisibility(View.GONE);
    installButton.setVisibility(View.GONE);
    titleView.setVisibility(View.GONE);
    adImageView.setVisibility(View.GONE);
    adLabelView.setVisibility(View.GONE);
    // Each mode shows its own set of views.
    switch (mode) {
      // Mode 1 shows both install buttons; the inside one carries the call-to-action, while a tap
      // on installButton closes the dialog through onClick.
      case 1:
        insideInstall = true;

        adImageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        installInsideButton.setVisibility(View.VISIBLE);
        installButton.setVisibility(View.VISIBLE);
        break;
      case 2:
        insideInstall = false;

        discardButton.setText(context.getResources().getString(AppResources.Strings.btn_exit_tit));
        adImageView.setBackgroundResource(AppResources.Drawable2.dialog_ad_bg);
        adImageView.setRoundRadius(context.getResources()
            .getInteger(AppResources.Dimen.dialog_image_radius));

        adImageView.setVisibility(View.VISIBLE);
        discardButton.setVisibility(View.VISIBLE);
        installButton.setVisibility(View.VISIBLE);
        break;
      // Mode 3 turns the discard button into a non-clickable loading label and leaves
      // installButton hidden.
      case 3:
        insideInstall = true;

        discardButton.setClickable(false);
        discardButton.setText(context.getResources().getString(AppResources.Strings.txt_loading));
        discardButton.setTextColor(
            context.getResources().getColor(AppResources.Color2.dialog_filter_discard_text));
        discardButton.setBackgroundResource(AppResources.Drawable2.dialog_btn_bg);

        adImageView.setBackgroundResource(AppResources.Drawable2.dialog_ad_bg);
        adImageView.setRoundRadius(context.getResources()
            .getInteger(AppResources.Dimen.dialog_image_radius));

        adImageView.setVisibility(View.VISIBLE);

        installInsideButton.setVisibility(View.VISIBLE);
        break;
      case 4:
        insideInstall = false;

        adImageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        installButton.setVisibility(View.VISIBLE);
        break;
    }

    // Called before newNativeLoaderBuilder so that AdSdk's static context is this dialog's
    // context; the first call ever also initializes MobileAds with appId.
    AdSdk.getInstance(context, appId);
    NativeLoaderBuilder nlBuilder = AdSdk.newNativeLoaderBuilder();

    NativeAdOptions.Builder vobuilder = new NativeAdOptions.Builder();
    vobuilder.setImageOrientation(2);
    vobuilder.setAdChoicesPlacement(1);
    nlBuilder.videoOptions = vobuilder.build();
    nlBuilder.adUnitId = adUnitId;
    nlBuilder.nativeAdListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
      @Override public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
        adView.setBodyView(introduceView);
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        View view = insideInstall ? installInsideButton : installButton;
        adView.setCallToActionView(view);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setIconView(logoView);
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        adView.setImageView(adImageView);
        // Only the first image is shown, and the ad label appears only when there is one; with no
        // images, adImageView keeps its mode visibility but gets no drawable.
        List<NativeAd.Image> imagesList = nativeAd.getImages();
        if (imagesList != null && imagesList.size() > 0) {
          ((ImageView) adView.getImageView()).setImageDrawable(imagesList.get(0).getDrawable());
          adLabelView.setVisibility(View.VISIBLE);
        }

        // Runs after every asset view is assigned, so the ad is bound to the filled views;
        // adLoaded becomes true only here.
        adView.setNativeAd(nativeAd);
        adLoaded = true;
      }
    };

    adLoader = nlBuilder.build();
  }

  public final void reloadAd() {
    adLoaded = false;
    if (adLoader != null) {
      // Builds a fresh AdRequest on each call; before onCreate, adLoader is null and the call only
      // clears adLoaded.
      adLoader.loadAd(new AdRequest.Builder().build());
    }
  }

  @Override public final void onClick(View v) {
    // Only btn_discard is forwarded; every other view registered here, the cancel icon and the
    // install button, dismisses the dialog.
    if (v.getId() == AppResources.Id.btn_discard) {
      if (clickListener != null) {
        clickListener.onClick(v);
      }
    } else {
      dismiss();
    }
  }
}

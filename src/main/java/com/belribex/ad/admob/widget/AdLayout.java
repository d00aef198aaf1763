package com.belribex.ad.admob.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.belribex.anycam.AdSdk;
import com.belribex.anycam.AppResources;
import com.belribex.anycam.NativeLoaderBuilder;

import java.util.List;

public class AdLayout extends LinearLayout {

    // 是否首页开屏广告
    private boolean welcome;
    // 是否内置安装
    boolean inside;

    // 默认、占位图
    private ImageView defaultImageView;
    // 广告描述
    TextView descView;

    // 直接安装控件、内置安装控件父布局
    private LinearLayout installLayout;
    // 原生广告根节点view
    NativeAppInstallAdView adView;
    // 广告图片
    ProportionImageView adImageView;
    // logo
    ImageView logoView;
    // 广告原语
    TextView introduceView;
    // 广告View父布局
    private RFrameLayout adFrame;

    // 安装button
    Button installButton;
    // 内置安装button
    Button insideInstallButton;

    // 广告背景
    private int imageBackgroundRes;
    // 占位图SRC
    private int imageSrcRes;

    // 安装Button文字颜色
    private int btnTextColorRes;
    // 内置安装Button文字颜色
    private int insideBtnTextColorRes;

    // 广告显示比例，默认16:9
    private int imageWidthWeight, imageHeightWeight;

    // 广告加载器
    public AdLoader adLoader;
    // 加载选项
    public NativeAdOptions adOptions;
    // 上下文
    public Context context;

    public interface AdLoadListener {

        void onAdLoaded();

        void onAdFailed();
    }

    public AdLayout(Context context) {
        this(context, null);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.AdLayout);
        welcome = typedArray.getBoolean(AppResources.Styleable.AdLayout_isWelcome, false);
        inside = typedArray.getBoolean(AppResources.Styleable.AdLayout_isInside, true);

        imageBackgroundRes = typedArray.getResourceId(AppResources.Styleable.AdLayout_imageBackground, 0);
        imageSrcRes = typedArray.getResourceId(AppResources.Styleable.AdLayout_imageSrc, 0);

        btnTextColorRes = typedArray.getResourceId(AppResources.Styleable.AdLayout_btnTextColor,
                AppResources.Color2.dialog_btn_text_color);
        insideBtnTextColorRes = typedArray.getResourceId(AppResources.Styleable.AdLayout_insideBtnTextColor,
                AppResources.Color2.dialog_btn_text_color);

        imageWidthWeight = typedArray.getInt(AppResources.Styleable.AdLayout_imageWidthWeight, 16);
        imageHeightWeight = typedArray.getInt(AppResources.Styleable.AdLayout_imageHeightWeight, 9);

        typedArray.recycle();

        if (welcome) {
            inflate(context, AppResources.Layout.layout_welcome_ad, this);
        } else {
            inflate(context, AppResources.Layout.layout_ad, this);
        }

        defaultImageView = (ImageView) findViewWithTag("iv_default");
        descView = (TextView) findViewWithTag("tv_desc");

        installLayout = (LinearLayout) findViewById(AppResources.Id.ll_install);
        adView = (NativeAppInstallAdView) findViewById(AppResources.Id.view_ad_place_holder);
        adImageView = (ProportionImageView) findViewById(AppResources.Id.iv_ad);
        logoView = (ImageView) findViewById(AppResources.Id.igv_logo);
        introduceView = (TextView) findViewById(AppResources.Id.txt_introduce);
        adFrame = (RFrameLayout) findViewWithTag("fl_ad");

        installButton = (Button) findViewById(AppResources.Id.btn_install);
        insideInstallButton = (Button) findViewById(AppResources.Id.btn_install_inside);

        if (null != adFrame) {
            // 计算图片比例
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics display = Resources.getSystem().getDisplayMetrics();

            int padding = Math.round(25 * (display.xdpi / 160.0F));
            int width, height;
            try {
                width = windowManager.getDefaultDisplay().getWidth();
            } catch (Exception e) {
                // 获取失败时使用DisplayMetrics的宽度
                width = getResources().getDisplayMetrics().widthPixels;
            }
            width = width - 2 * padding;
            height = 9 * width / 16;
            ViewGroup.LayoutParams layoutParams = adFrame.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }

        if (null != defaultImageView) {
            defaultImageView.setImageResource(imageSrcRes);
        }

        installButton.setTextColor(this.context.getResources().getColor(btnTextColorRes));
        insideInstallButton.setTextColor(this.context.getResources().getColor(insideBtnTextColorRes));

        adImageView.setBackgroundResource(imageBackgroundRes);
        adImageView.setHeightProportion(imageHeightWeight);
        adImageView.setWidthProportion(imageWidthWeight);

        // 默认显示直接安装
        installButton.setVisibility(GONE);
        insideInstallButton.setVisibility(GONE);
        if (welcome) {
            installButton.setVisibility(VISIBLE);
        } else {
            if (inside) {
                insideInstallButton.setVisibility(VISIBLE);
            } else {
                installButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置广告图片角度
     *
     * @param radius dp
     */
    public void setADRadius(int radius) {
        adImageView.setRoundRadius(radius);
    }

    /**
     * 设置广告图片方向
     *
     * @param orientation PORTRAIT-竖/LANDSCAPE-横
     */
    public void setImageOrientation(int orientation) {
        NativeAdOptions.Builder videoOptionsBuilder = new NativeAdOptions.Builder();
        videoOptionsBuilder.setImageOrientation(orientation);
        videoOptionsBuilder.setAdChoicesPlacement(1);
        adOptions = videoOptionsBuilder.build();
    }

    /**
     * 设置直接安装按钮动画
     */
    public void setInstallAnimBgRes(int resId) {
        if (null != installButton) {
            installButton.setBackgroundResource(resId);
            AnimationDrawable animationDrawable = (AnimationDrawable) installButton.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * 设置内置安装按钮动画
     */
    public void setInstallInsideAnimBgRes(int resId) {
        if (null != insideInstallButton) {
            insideInstallButton.setBackgroundResource(resId);
            AnimationDrawable animationDrawable = (AnimationDrawable) insideInstallButton.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * 加载广告
     *
     * @param app_id   AppID
     * @param ad_id    广告位AdID
     * @param listener 回调onAdLoaded-加载成功/onAdFailed-加载失败
     */
    public final void loadAd(String app_id, String ad_id, final AdLoadListener listener) {

        AdSdk.getInstance(context, app_id);
        NativeLoaderBuilder nativeLoaderBuilder = AdSdk.newNativeLoaderBuilder();
        nativeLoaderBuilder.adUnitId = ad_id;
        nativeLoaderBuilder.adParams = new AdListener() {

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (null != listener) {
                    listener.onAdFailed();
                }
            }

        };
        nativeLoaderBuilder.videoOptions = adOptions;
        nativeLoaderBuilder.nativeAdListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {

                if (null != listener) {
                    listener.onAdLoaded();
                }

                NativeAppInstallAdView nativeAppInstallAdView = adView;
                // Set the headline view.
                nativeAppInstallAdView.setHeadlineView(introduceView);
                ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAd.getHeadline());

                // Set the body copy TextView for the ad.
                if (null != descView) {
                    nativeAppInstallAdView.setBodyView(descView);
                    ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAd.getBody());
                }

                // Set the call to action button
                nativeAppInstallAdView.setCallToActionView(
                        inside ? insideInstallButton : installButton);
                ((Button) nativeAppInstallAdView.getCallToActionView()).setText(
                        nativeAd.getCallToAction());

                // Set the app icon
                nativeAppInstallAdView.setIconView(logoView);
                ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

                // Set the ad's image
                nativeAppInstallAdView.setImageView(adImageView);
                List<NativeAd.Image> nativeAdImages = nativeAd.getImages();
                if (null != nativeAdImages && nativeAdImages.size() > 0) {
                    ((ImageView) nativeAppInstallAdView.getImageView())
                            .setImageDrawable(nativeAdImages.get(0).getDrawable());
                }
                // Assign NativeAd object to the view.
                nativeAppInstallAdView.setNativeAd(nativeAd);
            }

        };
        adLoader = nativeLoaderBuilder.build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * 清理view数据
     */
    public final void clearAd() {
        introduceView.setText("");
        if (null != descView) {
            descView.setText("");
        }

        logoView.setImageDrawable(null);
        adImageView.setImageDrawable(null);
        adImageView.skipDraw = true;
        adImageView.invalidate();
    }

}

/*
 * Shows a horizontally paged carousel of photo papers for a given photo and passes the chosen
 * paper and its position to paperSelectListener. Arguments from newInstance seed the photo path,
 * aspect type and starting index; initData builds the adapter and layout manager, then fills the
 * list from a JSON asset. Tapping a locked paper records pendingPosition and shows or hides the
 * child payment/ad fragment. That fragment's dismiss callback waits for an interstitial ad, then
 * calls selectPaper(pendingPosition) before showing it. selectIndex is shared by the adapter
 * callbacks, selectPaper and refreshPreview, which scrolls back to it whenever the screen is
 * closed.
 */
package com.belribex.anycam;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.belribex.anycam.binding.PaymentSubAdFragment;
import com.belribex.anycam.entity.PhotoPaperBean;
import com.belribex.anycam.widget.PosterLayoutManager;
import com.belribex.anycam.widget.ViewPagerLayoutManager;
import com.belribex.poly.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面
 */
public class ImagePreview extends BaseFragment {

    private RecyclerView paperRecycler;
    private ImageView closeButton;

    /**
     * Position of the currently chosen paper: seeded from the arguments, updated on every
     * selection, and used by refreshPreview to restore both scroll position and highlight.
     */
    private int selectIndex = 0;

    private List<PhotoPaperBean.Paper> papers;
    PaperAdapter paperAdapter;
    /**
     * Adapter position of the locked paper last tapped; it is kept until the interstitial is
     * ready, so that watching the ad selects that paper.
     */
    private int pendingPosition;

    /**
     * The bundle keys must match the ones initData reads. ratioType picks the pager width there: 1
     * gives 113.5dp, 2 gives 184dp, and anything else gives 135dp.
     */
    public static ImagePreview newInstance(String path, int ratioType, int selectIndex) {
        ImagePreview fragment = new ImagePreview();
        Bundle args = new Bundle();
        args.putString("photoPath", path);
        args.putInt("ratioMode", ratioType);
        args.putInt("selectIndex", selectIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // bindViews must run before initData, because initData configures paperRecycler. loadAd
        // starts fetching the interstitial early so it may be ready when the user asks to unlock.
        View view = inflater.inflate(R.layout.b3, container, false);
        bindViews(view);
        initData();
        loadAd();
        return view;
    }

    @Override protected void bindViews(View v) {

        paperRecycler = (RecyclerView) v.findViewById(R.id.ho);

        closeButton = (ImageView) v.findViewById(R.id.e1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Closing without choosing still scrolls back to selectIndex, so the carousel does
                // not stay on a paper that was only browsed.
                showHideChildFragment(ImagePreview.this, 0, R.anim.a9, false);
                refreshPreview();
            }
        });

        // The child fragment must already be registered under the tag "PaymentSubAdFragment_paper"
        // before this runs, because its listener is assigned without a null check.
        if (getChildFragmentManager() != null) {
            //获取以PaymentSubAdFragment_paper为Tag的PaymentSubAdFragment
            subAdFragment = (PaymentSubAdFragment) getChildFragmentManager().findFragmentByTag("PaymentSubAdFragment_paper");

            // onUnlock only records an analytics event here; the ad-watching path runs from
            // onDismiss.
            subAdFragment.listener = new PaymentSubAdFragment.AdCallback() {
                @Override public void onUnlock() {
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_click", "从相纸");
                }

                @Override public void onDismiss() {
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_watch_ad_click", "从相纸");
                    // Without a network the user gets a toast, and no ad is requested.
                    if (!BelribexApplication.isNetworkAvailable()) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.am), Toast.LENGTH_SHORT).show();
                    } else {
                        // With no ad object, the user is told the ad failed, and a new one is
                        // requested for the next attempt.
                        if (mInterstitialAd == null) {
                            //广告加载失败
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.a5), Toast.LENGTH_SHORT).show();
                            loadAd();
                        } else {
                            // While the ad is still loading, a loading dialog is shown and a 3000
                            // ms timer checks isLoaded every 60 ms, which is about 50 checks at
                            // most.
                            if (mInterstitialAd.isLoading()) {
                                //广告刷新并且准备好了
                                if (loadingDialog == null) {
                                    loadingDialog = new FrameLoadingDialog(getContext());
                                }
                                loadingDialog.show();
                                // The timer is built once and restarted on later clicks. It reads
                                // the mInterstitialAd field on every tick, so it follows whatever
                                // ad loadAd last created.
                                if (mAdCountDownTimer == null) {
                                    mAdCountDownTimer = new CountDownTimer(3000, 60) {
                                        @Override public void onTick(long millisUntilFinished) {
                                            if (mInterstitialAd.isLoaded()) {
                                                loadingDialog.cancel();
                                                // The paper is selected and unlocked before show is
                                                // called, so the unlock is granted as soon as the ad
                                                // is displayed.
                                                ImagePreview pickerFragment = (ImagePreview) findFragment(ImagePreview.class.getName());
                                                if (pickerFragment != null) {
                                                    pickerFragment.selectPaper(pendingPosition);
                                                }
                                                mInterstitialAd.show();
                                                // A fresh ad is requested for the next unlock, and
                                                // cancelling stops further ticks and onFinish, so
                                                // the paper is not selected a second time.
                                                loadAd();
                                                mAdCountDownTimer.cancel();
                                            }
                                        }

                                        // After the full 3 s the dialog is closed in every case. A
                                        // ready ad is then shown, or a toast explains the failure.
                                        @Override public void onFinish() {
                                            loadingDialog.cancel();
                                            if (mInterstitialAd.isLoaded()) {
                                                ImagePreview pickerFragment = (ImagePreview) findFragment(ImagePreview.class.getName());
                                                if (pickerFragment != null) {
                                                    pickerFragment.selectPaper(pendingPosition);
                                                }
                                                mInterstitialAd.show();
                                            } else {
                                                //广告未准备好
                                                if (adErrorCode == 3) {
                                                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.bh), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.a5), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            //手动重新加载
                                            loadAd();
                                        }
                                    };
                                }
                                mAdCountDownTimer.start();
                            } else {
                                // Not loading means the request has either finished or failed, so
                                // the ad is shown at once or the failure is reported without
                                // waiting.
                                if (mInterstitialAd.isLoaded()) {
                                    ImagePreview pickerFragment = (ImagePreview) findFragment(ImagePreview.class.getName());
                                    if (pickerFragment != null) {
                                        pickerFragment.selectPaper(pendingPosition);
                                    }
                                    mInterstitialAd.show();
                                } else {
                                    //广告未准备好
                                    if (adErrorCode == 3) {
                                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.bh), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.a5), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                //手动重新加载
                                loadAd();
                            }
                        }
                    }
                }
            };

            //获取字符串，设置文本
            subAdFragment.setMessage(getResources().getString(R.string.ax));
        }

    }

    /**
     * When there are no arguments, the defaults are aspect type 0, index 0 and an empty path.
     */
    @Override protected void initData() {
        int aspectType = 0;
        String path = "";
        Bundle argus = getArguments();
        if (argus != null) {
            aspectType = argus.getInt("ratioMode", 0);
            selectIndex = argus.getInt("selectIndex", 0);
            path = argus.getString("photoPath");
        }
        papers = new ArrayList<>();
        // The list starts empty and is filled after the adapter is attached; notifyDataSetChanged
        // further down redraws it.
        paperAdapter = new PaperAdapter((BaseActivity) getActivity(), papers);
        paperAdapter.aspectType = aspectType;
        paperAdapter.listener = new PaperAdapter.PaperListener() {
            @Override public void onPaperSelected(PhotoPaperBean.Paper paper, int index) {
                // An unlocked paper is applied directly: the index is stored, the listener is
                // notified, the screen closes and the carousel is rescrolled.
                selectIndex = index;
                if (paperSelectListener != null) {
                    paperSelectListener.onSelect(paper, index);
                }
                showHideChildFragment(ImagePreview.this, 0, R.anim.a9, false);
                refreshPreview();
            }

            // When isVip is true, the payment/ad fragment is shown with an enter animation if it
            // is hidden. When it is false, the fragment is hidden if it is visible.
            // pendingPosition is updated in both cases.
            @Override public void onLockRequired(boolean isVip, int position) {
                if (isVip) {
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_show", "从相纸");
                }
                pendingPosition = position;
                if (subAdFragment != null) {
                    if (isVip) {
                        if (!isFragmentVisible(subAdFragment)) {
                            showHideChildFragment(subAdFragment, R.anim.y, 0, true);
                        }
                    } else {
                        if (isFragmentVisible(subAdFragment)) {
                            showHideChildFragment(subAdFragment, 0, 0, false);
                        }
                    }
                }
            }
        };
        PosterLayoutManager linearLayoutManager = new PosterLayoutManager(DensityUtils.dpToPx(getActivity(), 37.5F));
        // The highlight follows the page that settles in the centre. Releasing a page clears it
        // with -1 until the next page is selected.
        linearLayoutManager.pageListener = new ViewPagerLayoutManager.PageListener() {
            @Override public void onPageSelected(int index) {
                paperAdapter.setSelectedPosition(index);
            }

            @Override public void onPageReleased() {
                paperAdapter.setSelectedPosition(-1);
            }

            @Override public void onScrolling() {
            }
        };
        // The aspect type sets the pager width in dp, which is converted to pixels for
        // initialPosition. For example, aspect type 2 uses 184dp; an unmatched type keeps 135dp.
        float pagerWidth = 135f;
        switch (aspectType) {
            case 1:
                pagerWidth = 113.5f;
                break;
            case 2:
                pagerWidth = 184f;
                break;
            default:
        }
        linearLayoutManager.initialPosition = DensityUtils.dpToPx(getActivity(), pagerWidth);
        linearLayoutManager.maxScale = 1.13f;
        linearLayoutManager.minAlpha = 0.75f;
        paperRecycler.addOnScrollListener(new ViewPagerScrollListener());
        paperRecycler.setLayoutManager(linearLayoutManager);
        // Removing the item animator redraws selection changes without the default change
        // animation.
        paperRecycler.setItemAnimator(null);
        paperRecycler.setAdapter(paperAdapter);
        paperAdapter.backgroundUrl = path;

        String content = AssetReader.readAssetText(getActivity(), "paper/papers.wf");
        Gson jsonConverter = new Gson();
        // If the asset is empty and fromJson returns null, the list stays empty.
        PhotoPaperBean paperBean = jsonConverter.fromJson(content, PhotoPaperBean.class);
        if (paperBean != null) {
            List<PhotoPaperBean.Paper> subPapers = paperBean.getPaperList();
            if (subPapers != null && subPapers.size() > 0) {
                papers.addAll(subPapers);
                // An out-of-range start index falls back to 1 when there is more than one paper.
                // For example, with 7 papers and selectIndex 9 it becomes 1. With a single paper
                // the index is left as it is.
                if (subPapers.size() > 1 && selectIndex >= subPapers.size()) {
                    selectIndex = 1;
                }
            }
        }
        paperAdapter.notifyDataSetChanged();
        // The stored index is scrolled to and highlighted only after the data has been added.
        paperRecycler.scrollToPosition(selectIndex);
        paperAdapter.setSelectedPosition(selectIndex);
    }

    @Override public void onDestroyView() {
        // Cancelling the timer keeps its callbacks from touching the dialog or the ad after the
        // view is gone.
        if (mAdCountDownTimer != null) {
            mAdCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private CountDownTimer mAdCountDownTimer;
    private FrameLoadingDialog loadingDialog;
    PaymentSubAdFragment subAdFragment;
    /**
     * Last load-failure code for the current ad; loadAd resets it to 0 before each request.
     */
    private int adErrorCode;
    private InterstitialAd mInterstitialAd;

    /**
     * Each call builds a new InterstitialAd that replaces the previous one, then starts its
     * request. Of the listener callbacks, only a load failure changes state, by storing
     * adErrorCode.
     */
    private void loadAd() {
        adErrorCode = 0;
        AdSdk.getInstance(getContext(), getResources().getString(R.string.admob_app_id));
        LoaderBuilder loaderBuilder = AdSdk.newLoaderBuilder();
        loaderBuilder.adUnitId = getResources().getString(R.string.dr);
        loaderBuilder.params = new AdListener() {
            @Override public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adErrorCode = errorCode;
            }

            @Override public void onAdClosed() {
                super.onAdClosed();
            }
        };
        mInterstitialAd = loaderBuilder.build();
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    PaperSelectListener paperSelectListener;

    /**
     * Called once the ad path completes. index must lie inside the adapter's list, since get is
     * used without a bounds check. If the adapter or its list is absent, the listener receives a
     * null paper.
     */
    public void selectPaper(int index) {
        PhotoPaperBean.Paper paper = null;
        UserPrefs.incrementAdUnlockCount(getContext());
        selectIndex = index;
        if (paperAdapter != null) {
            PaperAdapter adapter = paperAdapter;
            if (adapter.papers != null) {
                paper = adapter.papers.get(index);
            }
        }
        if (paper != null) {
            // The unlock is stored under the paper's own getIndex value as a string, not under the
            // adapter position.
            UserPrefs.unlockPaper(getContext(), String.valueOf(paper.getIndex()));
        }
        if (paperSelectListener != null) {
            paperSelectListener.onSelect(paper, index);
        }
        showHideChildFragment(ImagePreview.this, 0, R.anim.a9, false);
        refreshPreview();
    }

    /**
     * Requires the views to be set up, since paperRecycler and paperAdapter are used without null
     * checks.
     */
    public void refreshPreview() {
        paperRecycler.scrollToPosition(selectIndex);
        paperAdapter.setSelectedPosition(selectIndex);
    }

    /**
     * Receives the chosen paper and its adapter position; from selectPaper the paper may be null.
     */
    public interface PaperSelectListener {
        void onSelect(PhotoPaperBean.Paper paper, int index);
    }
}

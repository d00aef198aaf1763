/*
 * Lets the user browse device photos by album and pick one to crop, showing banner and
 * interstitial ads to users who have not paid. A media scan fills the album list and shows the
 * first album's photos. The album title toggles a dropdown list over an overlay view, and choosing
 * an album swaps the grid contents and closes the dropdown. Tapping a photo that passes an image
 * check opens the crop screen, then shows a ready interstitial or starts loading one.
 */
package com.belribex.anycam;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belribex.commons.entity.Photo;
import com.belribex.commons.entity.PhotoDirectory;
import com.belribex.poly.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * 相册选图
 */
public class AlbumPickerFragment extends BaseFragment {
    private RecyclerView photoGrid;
    RecyclerView albumList;
    PhotoGridBinder photoAdapter;
    AlbumListAdapter directoryAdapter;
    InterstitialAd interstitialAd;

    AdView bannerAd;
    RelativeLayout albumContainer;
    TextView albumNameText;
    View overlayView;
    /**
     * Tracks whether the album dropdown and its overlay are visible; every open or close path
     * updates it together with both views.
     */
    boolean albumOpen = false;
    /**
     * Refreshed from AccountStore before each ad decision, or set directly by onValidated; when
     * true, no ads are loaded.
     */
    boolean isProUser;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.bb, container, false);
        bindViews(rootView);
        initData();
        return rootView;
    }

    @Override
    protected final void bindViews(View view) {
        albumContainer = (RelativeLayout) view.findViewById(R.id.j1);
        // Closing hides the fragment with an animation instead of removing it, so its state and
        // loaded photos remain for the next time it is shown.
        view.findViewById(R.id.iz)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(
                                            R.anim.u, R.anim.a2)
                                    .hide(AlbumPickerFragment.this)
                                    .commit();
                            // Applies the hide immediately; an IllegalStateException from doing so
                            // is ignored.
                            try {
                                activity.getSupportFragmentManager().executePendingTransactions();
                            } catch (IllegalStateException e) {

                            }
                        }
                    }
                });
        albumNameText = (TextView) view.findViewById(R.id.eu);
        overlayView = view.findViewById(R.id.j3);
        albumList = (RecyclerView) view.findViewById(R.id.j2);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        // vertical
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        albumList.setLayoutManager(lm);
        photoGrid = (RecyclerView) view.findViewById(R.id.j0);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        // vertical
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        photoGrid.setLayoutManager(glm);

        // The banner is built in code and centred in the album container, which stays hidden until
        // the banner reports a successful load.
        bannerAd = new AdView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bannerAd.setLayoutParams(params);
        bannerAd.setBackgroundColor(Color.WHITE);
        albumContainer.addView(bannerAd);
        albumContainer.setVisibility(View.GONE);
    }

    @Override
    protected final void initData() {
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                albumOpen = false;
                overlayView.setVisibility(View.GONE);
                albumList.setVisibility(View.GONE);
            }
        });

        albumNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (albumOpen) {
                    albumOpen = false;
                    overlayView.setVisibility(View.GONE);
                    albumList.setVisibility(View.GONE);
                } else {
                    albumOpen = true;
                    overlayView.setVisibility(View.VISIBLE);
                    albumList.setVisibility(View.VISIBLE);
                }
            }
        });


        // 4dp in pixels
        int spansize = (int) (getContext().getResources().getDisplayMetrics().density * 4.0F + 0.5F);
        // At density 3.0 the spacing is (int)(12 + 0.5) = 12 px. It pads the top, left and right
        // and is negated at the bottom, while the decoration adds the same spacing around each
        // cell.
        photoGrid.setPadding(spansize, spansize, spansize, -spansize);
        photoGrid.addItemDecoration(new GridSpacingItemDecoration(spansize, spansize,
                spansize, spansize));

        directoryAdapter = new AlbumListAdapter(getActivity());
        albumList.setAdapter(directoryAdapter);
        photoAdapter = new PhotoGridBinder(getActivity());
        photoGrid.setAdapter(photoAdapter);




        // The scan result must hold at least one directory, since an empty list throws at get(0).
        // The first entry is renamed from a string resource and becomes the initial album, and its
        // title gets the same trailing space used on every album change.
        MediaScanner.scan(
                getActivity(),
                new MediaScanner.DirectoryLoadCallback() {
                    @Override
                    public final void onDirectoriesLoaded(List<PhotoDirectory> photoDirectories) {
                        photoDirectories.get(0).setName(getActivity().getResources().getString(R.string.bm));
                        directoryAdapter.setItems(photoDirectories);
                        PhotoDirectory directory = photoDirectories.get(0);
                        String albumTitle = directory.getName();
                        albumNameText.setText(albumTitle + " ");
                        List<Photo> photos = directory.getPhotos();
                        // If the first album has no photos, the grid stays empty.
                        if (photos != null && !photos.isEmpty()) {
                            photoAdapter.setItems(photos);
                        }
                    }
                });

        directoryAdapter.itemClickListener =
                new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        // The position indexes the adapter's own items list, which is the list the
                        // scan passed to setItems.
                        PhotoDirectory directory =
                                directoryAdapter.items.get(position);
                        List<Photo> photos = directory.getPhotos();
                        // An empty album keeps the previous grid contents but still changes the
                        // title and closes the dropdown.
                        if (photos != null && !photos.isEmpty()) {
                            photoAdapter.setItems(photos);
                        }

                        String albumTitle = directory.getName();
                        albumNameText.setText(albumTitle + " ");
                        albumOpen = false;
                        overlayView.setVisibility(View.GONE);
                        albumList.setVisibility(View.GONE);
                    }
                };
        photoAdapter.itemClickListener =
                new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        // Taps are ignored unless the fragment is resumed and attached to an
                        // activity.
                        boolean resumed = isResumed();
                        if (resumed && photoAdapter != null && getActivity() != null) {
                            FragmentActivity activity = getActivity();
                            // Any logging failure is swallowed so it cannot stop the photo from
                            // opening.
                            try {
                                EventLogger.logEvent(activity, "select_album");
                            } catch (Exception e) { /* completely ignore */ }
                            String path = photoAdapter.getItem(position).getPath();

                            // Only photos that pass the image check open the crop screen and lead
                            // to an ad decision.
                            if (ImageUtils.checkImage(getActivity(), path, true)) {
                                CropPhotoActivity.start(getActivity(), path);

                                // Paid status is rechecked right before deciding on the
                                // interstitial.
                                refreshAdFlag();

                                // A ready interstitial is shown and a new load is started for the
                                // next pick. If none is ready, a load is started so one may be
                                // ready next time.
                                if (!isProUser && interstitialAd != null && interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    loadInterstitialAd();
                                } else if (!isProUser) {
                                    loadInterstitialAd();
                                }
                            }
                        }
                    }
                };

        AdView banner = bannerAd;
        // Paid users get neither the banner nor the first interstitial load from this setup.
        refreshAdFlag();
        if (!isProUser) {

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metric = new DisplayMetrics();
            if(wm!=null) {
                wm.getDefaultDisplay().getMetrics(metric);
            }
            // The banner spans the screen width in dp at a 32:5 ratio. For example, 1080 px at
            // density 3.0 gives 360 dp wide and 360 * 5 / 32 = 56 dp high after integer division.
            int widthDp = (int) (metric.widthPixels / metric.density);
            int height = widthDp * 5 / 32;
            AdRequestConfig config = AdSdk.newRequestConfig();
            // The config gathers the banner view, its size, the listener and the unit id, which
            // are then set on the banner itself before it loads.
            config.adUnit = banner;
            config.adRequest = new AdSize(widthDp, height);
            config.adParams = new AdListener() {
                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                    albumContainer.setVisibility(View.VISIBLE);
                }
            };
            config.adUnitId = getResources().getString(R.string.di);
            config.adUnit.setAdSize(config.adRequest);
            config.adUnit.setAdUnitId(config.adUnitId);

            if (config.adParams != null) {
                config.adUnit.setAdListener(config.adParams);
            }
            config.adUnit.loadAd(new AdRequest.Builder().build());
            loadInterstitialAd();
        }
    }

    /**
     * Paid status supplied from outside. Paying hides the banner container, while false only
     * clears the flag and does not show the banner again.
     */
    public final void onValidated(boolean paid) {
        isProUser = paid;
        if (paid) {
            albumContainer.setVisibility(View.GONE);
        }
    }

    public final void refreshAdFlag() {
        // Queries paid status, passing the tablet flag and two string resources.
        isProUser = AccountStore.isPaid(
                    getActivity(),
                    AppPaths.isTablet, getResources().getString(R.string.de), getResources().getString(R.string.df));
    }

    /**
     * Each call builds a new interstitial, replaces the field with it and starts its load; the
     * listener overrides only call the default behaviour.
     */
    final void loadInterstitialAd() {
        // Sets up the ad SDK with the app id before a loader is built.
        AdSdk.getInstance(getContext(), getResources().getString(R.string.admob_app_id));
        LoaderBuilder loaderBuilder = AdSdk.newLoaderBuilder();
        loaderBuilder.adUnitId = getResources().getString(R.string.ds);
        loaderBuilder.params =
                new AdListener() {
                    @Override
                    public final void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public final void onAdFailedToLoad(int error) {
                        super.onAdFailedToLoad(error);
                    }

                    @Override
                    public final void onAdClosed() {
                        super.onAdClosed();
                    }
                };
        interstitialAd = loaderBuilder.build();

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

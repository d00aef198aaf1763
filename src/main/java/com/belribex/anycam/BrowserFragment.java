/*
 * Hosts a single WebView, built and configured in onAttach, as the fragment's entire view. The
 * WebView can be an optional subclass whose class name is passed through newInstance.
 * Chrome-client and page-client callbacks report progress, title, finished pages and URL decisions
 * to an optional BrowserListener. File uploads work in four steps: a chrome callback stores the
 * WebView's value callback in FileChooserHelper, the helper launches a system content picker with
 * request code 7890, onActivityResult routes that code back, and the helper delivers the chosen
 * Uri or Uris and clears the callback. Lifecycle methods forward pause, resume and destroy to the
 * WebView.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Constructor;

/**
 * 浏览器片段
 * 基于WebView的网页浏览功能，支持文件选择器
 */
public final class BrowserFragment extends BaseFragment2 {

    /**
     * Created in onAttach, returned by onCreateView and destroyed in onDestroy, so attach must
     * precede view creation.
     */
    WebView webView;
    String mimeType;
    /**
     * Created lazily by ensureFileChooser and reused for every later upload request.
     */
    FileChooserHelper fileChooser;
    /**
     * Optional, so every callback that uses it checks for null first.
     */
    BrowserListener listener;

    /**
     * 创建浏览器片段实例
     * @param webViewClassName 自定义WebView类名
     * @return 浏览器片段
     */
    public static BrowserFragment newInstance(String webViewClassName) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        // The class name travels in the arguments Bundle, which the framework keeps when it
        // recreates the fragment.
        args.putString("extra_webview_classname", webViewClassName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        // createWebView must come first, because every later step dereferences webView.
        super.onAttach(context);
        
        // 创建WebView实例（支持自定义类）
        createWebView();
        
        // 配置WebView设置
        configureWebView();
        
        // 设置Chrome客户端
        setupChromeClient();
        
        // 设置WebView客户端
        setupWebViewClient();
        
        // 安全设置
        setupSecurity();
    }

    /**
     * 创建WebView实例
     */
    private void createWebView() {
        String webViewClassName = null;
        if (null != getArguments()) {
            webViewClassName = getArguments().getString("extra_webview_classname");
        }

        // A null or empty name, or the name of the plain WebView class, yields a stock WebView.
        // Any other name is loaded reflectively and needs a public constructor taking a Context,
        // and the class must extend WebView for the cast to succeed.
        if (!TextUtils.isEmpty(webViewClassName) && !webViewClassName.equals(WebView.class.getName())) {
            try {
                Class<?> clazz = Class.forName(webViewClassName);
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                webView = (WebView) constructor.newInstance(getActivity());
            } catch (Exception ignored) {
            }
        } else {
            webView = new WebView(getActivity());
        }
    }

    /**
     * 配置WebView设置
     */
    private void configureWebView() {
        // The SDK checks below limit each setter to the API levels where it exists or still has an
        // effect.
        int sdkInt = Build.VERSION.SDK_INT;
        Context context = webView.getContext();
        WebSettings settings = webView.getSettings();

        // 基本WebView设置
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Together with overview mode, pages honour their viewport width and open zoomed out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 缩放设置
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        // 缓存设置
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().toString());
        // The cache size cap is applied only below Jelly Bean MR2.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
        // LOAD_DEFAULT serves cached resources while they are valid and uses the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // DOM存储和数据库
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            // The database path is set only below KitKat, inside the app cache directory.
            settings.setDatabasePath(context.getCacheDir() + "/databases");
        }

        // 文件访问权限
        settings.setAllowFileAccess(true);
        if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(true);
        }

        // 过渡动画
        if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            settings.enableSmoothTransition();
            settings.setEnableSmoothTransition(true);
        }

        // 安全设置
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            // File and content URLs can still be opened, but scripts in file-scheme pages cannot
            // read other files or reach other origins.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 媒体设置
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media on a page waits for a user gesture before it plays.
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        // 其他优化设置
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            // In compatibility mode, HTTPS pages may still load some insecure subresources, such
            // as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are accepted for this WebView instance only.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Images start enabled. onPageStarted and onPageFinished then toggle the network-image
        // block around each load.
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);

        // 硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // 禁用密码保存（安全考虑）
        settings.setSavePassword(false);
    }

    /**
     * 设置Chrome客户端
     */
    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (null != listener) {
                    listener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (null != listener) {
                    listener.onTitleReceived(title);
                }
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadOne) {
                // These overloads override nothing. Older WebView builds look them up by name for
                // file inputs, which is why they carry @SuppressWarnings("unused"). Each one
                // stores the single-Uri callback and opens the picker with mimeType, ignoring
                // acceptType and capture.
                ensureFileChooser();
                fileChooser.singleCallback = uploadOne;
                fileChooser.startActivityForResult(BrowserFragment.this, mimeType);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadOne, String acceptType) {
                ensureFileChooser();
                fileChooser.singleCallback = uploadOne;
                fileChooser.startActivityForResult(BrowserFragment.this, mimeType);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadOne, String acceptType, String capture) {
                ensureFileChooser();
                fileChooser.singleCallback = uploadOne;
                fileChooser.startActivityForResult(BrowserFragment.this, mimeType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the callback will be invoked. handleResult
                // invokes it once, with the chosen Uris or with null.
                ensureFileChooser();
                fileChooser.multipleCallback = filePathCallback;
                fileChooser.startActivityForResult(BrowserFragment.this, mimeType);
                return true;
            }
        });
    }

    /**
     * 设置WebView客户端
     */
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener decides first, and a true result stops the WebView from loading the
                // URL.
                if (listener != null && listener.shouldOverrideUrl(url)) {
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")
                        || url.startsWith("file://") || url.startsWith("ftp://")
                        || url.startsWith("javascript:") || url.startsWith("about:")
                        || url.startsWith("folder://") || !url.contains("://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // 拦截其他协议（如intent://等）
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 页面加载时暂时阻止网络图片
                if (!view.getSettings().getBlockNetworkImage()) {
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    view.getSettings().setBlockNetworkImage(true);
                }
                if (null != listener) {
                    BrowserListener pageListener = listener;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 恢复图片加载
                if (view.getSettings().getBlockNetworkImage()) {
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    view.getSettings().setBlockNetworkImage(false);
                }
                if (null != listener) {
                    listener.onPageLoaded(view);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时拒绝加载
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }

    /**
     * 设置安全相关
     */
    @SuppressWarnings("deprecation")
    private void setupSecurity() {
        // Removes any JavaScript bridges registered under these three names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Always returns the single WebView built in onAttach, and container is not used.
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding onResume and onPause lets the WebView resume and pause its own work along
        // with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // Cache (including disk files), form data and history are cleared first. destroy must come
        // last, because the WebView cannot be used afterwards.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder().append("BrowserFragment onActivityResult: ").append(requestCode).append(", ").append(resultCode);
        
        super.onActivityResult(requestCode, resultCode, data);
        // Only 7890, the code FileChooserHelper uses, is routed. fileChooser exists at that point,
        // because that request is only issued after ensureFileChooser.
        if (requestCode == 7890) {
            fileChooser.handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * 确保文件选择器已创建
     */
    void ensureFileChooser() {
        // A single helper is reused, so a new upload request replaces any callback still pending
        // from an earlier one.
        if (fileChooser == null) {
            fileChooser = new FileChooserHelper();
        }
        if (mimeType == null) {
            mimeType = "*/*";
        }
    }

    /**
     * 浏览器监听器接口
     */
    public interface BrowserListener {
        /**
         * 检查是否应该重写URL加载
         * @param url 目标URL
         * @return 如果返回true，表示已处理URL，WebView不会加载
         */
        boolean shouldOverrideUrl(String url);

        /**
         * 页面加载完成
         * @param view WebView实例
         */
        void onPageLoaded(WebView view);

        /**
         * 网页标题更新
         * @param title 页面标题
         */
        void onTitleReceived(String title);

        /**
         * 网页加载进度变化
         * @param progress 进度值
         */
        void onProgressChanged(int progress);
    }

    /**
     * 文件选择器助手
     */
    static final class FileChooserHelper {
        
        /**
         * Stays -1 until the first picker launch, so handleResult ignores any result that arrives
         * before that.
         */
        int requestCode = -1;
        /**
         * handleResult checks this single-file callback before multipleCallback.
         */
        ValueCallback<Uri> singleCallback;
        ValueCallback<Uri[]> multipleCallback;

        /**
         * 启动文件选择器活动
         * @param fragment 来源Fragment
         * @param mimeType 文件MIME类型
         */
        void startActivityForResult(BaseFragment2 fragment, String mimeType) {
            // This fixed code must match the check in BrowserFragment.onActivityResult.
            requestCode = 7890;
            Intent intent = createChooserIntent(mimeType);
            new StringBuilder().append("Fragment.startActivityForResult: ").append(requestCode).append(", ").append(mimeType);
            fragment.startActivityForResult(intent, requestCode);
        }

        /**
         * 创建文件选择器Intent
         * @param mimeType 文件MIME类型
         * @return 选择器Intent
         */
        static Intent createChooserIntent(String mimeType) {
            // GET_CONTENT with CATEGORY_OPENABLE offers only content that can be opened as a
            // stream. createChooser with a null title shows the system picker.
            Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
            chooser.addCategory(Intent.CATEGORY_OPENABLE);
            chooser.setType(mimeType);
            return Intent.createChooser(chooser, null);
        }

        /**
         * 处理文件选择结果
         * @param requestCode 请求码
         * @param resultCode 结果码
         * @param data 返回的Intent数据
         */
        public void handleResult(int requestCode, int resultCode, Intent data) {
            // A result carrying another code is ignored, and pending callbacks are left as they
            // are.
            if (requestCode != this.requestCode) {
                return;
            }
            
            if (singleCallback != null) {
                // 处理单文件选择
                Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                singleCallback.onReceiveValue(result);
                // Cleared after delivery so the same callback is never invoked twice.
                singleCallback = null;
                new StringBuilder().append("WebViewFileChooser result: ").append(result);
            } else if (multipleCallback != null) {
                // 处理多文件选择
                Uri[] result = null;
                // When data is null, the callback receives null.
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // ClipData is read only from Jelly Bean on.
                        clipData = data.getClipData();
                    }
                    
                    if (clipData != null) {
                        // Each clip item contributes one Uri, so three picked files give an array
                        // of three.
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        result = new Uri[] { Uri.parse(dataString) };
                    }
                }
                multipleCallback.onReceiveValue(result);
                // Cleared so the next upload can set a new callback.
                multipleCallback = null;
                if (result != null && result.length > 0) {
                    new StringBuilder().append("WebViewFileChooser results[0]: ").append(result[0]);
                }
            }
        }
    }
}

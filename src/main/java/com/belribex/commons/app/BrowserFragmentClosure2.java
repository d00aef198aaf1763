/*
 * A WebViewClient tied to one BrowserFragment that receives URL-loading, resource, page start and
 * finish, and SSL-error callbacks from a WebView; every handler is native.
 */
package com.belribex.commons.app;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

final class BrowserFragmentClosure2
  extends WebViewClient
{
  final BrowserFragment fragment;

  static
  {
    fixHelper.fixfunc(new int[]{1506, 1507, 1508, 1509, 1510});
  }

  BrowserFragmentClosure2(BrowserFragment paramBrowserFragment)
  {
    fragment = paramBrowserFragment;
  }
  
  /**
   * Returning true stops the WebView from loading the URL itself; false lets it load normally.
   */
  @Override
  public final native boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString);
  
  @Override
  public final native void onLoadResource(WebView paramWebView, String paramString);
  
  @Override
  public final native void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap);
  
  @Override
  public final native void onPageFinished(WebView paramWebView, String paramString);
  
  /**
   * The load stays paused until the SslErrorHandler is told to proceed or cancel.
   */
  @Override
  public final native void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError);
}

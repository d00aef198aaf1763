/*
 * A WebChromeClient tied to one BrowserFragment that receives a WebView's progress, title,
 * JavaScript alert and file-chooser callbacks; every handler is native.
 */
package com.belribex.commons.app;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ali.fixHelper;

final class BrowserFragmentClosure
  extends WebChromeClient
{
  final BrowserFragment fragment;

  static
  {
    fixHelper.fixfunc(new int[]{1485, 1486, 1487, 1488, 1489, 1490, 1491});
  }

  BrowserFragmentClosure(BrowserFragment paramBrowserFragment)
  {
    fragment = paramBrowserFragment;
  }
  
  @Override
  public final native void onProgressChanged(WebView paramWebView, int paramInt);
  
  @Override
  public final native void onReceivedTitle(WebView paramWebView, String paramString);
  
  @Override
  public final native boolean onShowFileChooser(WebView paramWebView, ValueCallback<Uri[]> paramValueCallback, WebChromeClient.FileChooserParams paramFileChooserParams);
  
  public final native void openFileChooser(ValueCallback<Uri> paramValueCallback);
  
  public final native void openFileChooser(ValueCallback paramValueCallback, String paramString);
  
  public final native void openFileChooser(ValueCallback<Uri> paramValueCallback, String paramString1, String paramString2);
  
  /**
   * Returning true tells the WebView that this client handles the alert, and the client must then
   * confirm or cancel the JsResult itself.
   */
  @Override
  public final native boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult);
}

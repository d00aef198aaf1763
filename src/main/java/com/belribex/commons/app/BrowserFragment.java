/*
 * A fragment that hosts a WebView and can answer a page's file-upload request by launching a
 * system content chooser. access$700 and access$800 differ only in which ChooserState callback
 * they store, one for a single Uri and one for a Uri array. Both call prepareChooser first, set
 * the request code to 7890 and start a GET_CONTENT chooser whose MIME type is taken from the url
 * field. The chosen result comes back through the native onActivityResult.
 */
package com.belribex.commons.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ali.fixHelper;

public class BrowserFragment extends Fragment
{
  private com.belribex.commons.app.BrowserFragment.ChooserState chooserState;
  private com.belribex.commons.app.BrowserFragment.BackHandler backHandler;
  private WebView webView;
  /**
   * access$700 and access$800 pass this value to createChooserIntent, where it is used as the MIME
   * type.
   */
  private String url;

  static
  {
    fixHelper.fixfunc(new int[]{224, 225, 226, 227, 228, 229, 230});
  }

  static BackHandler access$200(BrowserFragment fragment)
  {
    return fragment.backHandler;
  }

  static void access$700(BrowserFragment fragment, ValueCallback callback)
  {
    // chooserState is read right after prepareChooser and dereferenced with no null check, so it
    // must be non-null by then.
    fragment.prepareChooser();
    ChooserState state = fragment.chooserState;
    String url = fragment.url;
    // Both callback kinds use the same code 7890, so the request code alone cannot tell a
    // single-file request from a multi-file one.
    state.requestCode = 7890;
    state.fileCallback = callback;
    Log.w("AppBrowser", "Fragment.startActivityForResult: " + state.requestCode + ", " + url);
    fragment.startActivityForResult(ChooserState.createChooserIntent(url), state.requestCode);
  }

  static void access$800(BrowserFragment fragment, ValueCallback callback)
  {
    fragment.prepareChooser();
    ChooserState state = fragment.chooserState;
    String url = fragment.url;
    state.requestCode = 7890;
    state.filesCallback = callback;
    Log.w("AppBrowser", "Fragment.startActivityForResult: " + state.requestCode + ", " + url);
    fragment.startActivityForResult(ChooserState.createChooserIntent(url), state.requestCode);
  }
  
  private native void prepareChooser();
  
  @Override
  public final native View a(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup);
  
  @Override
  public final native void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);
  
  @Override
  public final native void onAttach(Activity paramActivity);
  
  @Override
  public final native void d();
  
  @Override
  public final native void p();
  
  @Override
  public final native void q();
  
  public static abstract interface BackHandler
  {
    public abstract boolean canGoBack();
  }
  
  private static final class ChooserState
  {
    ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> filesCallback;
    /**
     * Stays -1 until a chooser launch sets it to 7890.
     */
    int requestCode = -1;
    
    static
    {
      fixHelper.fixfunc(new int[]{437, 1});
    }

    private ChooserState() {}

    /**
     * The argument becomes the intent's MIME type, and the chooser is created with a null title.
     */
    static Intent createChooserIntent(String type)
    {
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream through a
      // content resolver.
      intent.addCategory("android.intent.category.OPENABLE");
      intent.setType(type);
      return Intent.createChooser(intent, null);
    }
    
    public final native void handleResult(int paramInt1, int paramInt2, Intent paramIntent);
  }
}

package com.belribex.anycam;

import android.os.RemoteException;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
    /** The WebView whose lifecycle we're listening. */
    private AdWebView owner;

    AdWebViewClient(final AdWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceivedError(
            WebView view, WebResourceRequest request, 
            WebResourceError error) {
        
        if (this.owner.listener != null) {
            try {
                this.owner.listener.onEvent(0);
            } catch (RemoteException ex) {
                // Ignored.
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView view, String url) {
        
        // Returning true tells the WebView not to load the URL itself; only the owner-prefix
        // branch lets it load.
        boolean didUrlRequestAction = true;
        // Checked first, so a URL that also starts with a click, close or expand prefix is still
        // loaded by the WebView rather than routed.
        if (url.startsWith(this.owner.getPrefix())) {
            // Let the WebView load URLs that match the ad's prefix.
            didUrlRequestAction = false;
        } else if (url.startsWith((AppComponents.getGestureDetector())
            .getValue(AdFlags.CLICK_PREFIX))) {
            
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onEvent(3);
                } catch (RemoteException ex) {
                    // Ignored.
                }
            }
            this.owner.handleAction(0);
        } else if (url.startsWith(AppComponents.getGestureDetector()
            .getValue(AdFlags.CLOSE_PREFIX))) {
            
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onEvent(0);
                } catch (RemoteException ex) {
                    // Ignored.
                }
            }
            // Close reports the same event code 0 as a load error, and the same action 0 as a
            // click.
            this.owner.handleAction(0); 
        } else if (url.startsWith(AppComponents.getGestureDetector()
            .getValue(AdFlags.EXPAND_PREFIX))) {
            
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onExpand();
                } catch (RemoteException ex) {
                    // Ignored.
                }
            }
        
            // Derive the action from the URL.
            int action = this.owner.parseAction(url);
            // The expand branch is the only one whose action comes from the URL instead of being
            // fixed at 0.
            this.owner.handleAction(action);
        } else if (url.startsWith("gmsg://")) {
            // "gmsg://" URLs are consumed without loading them.
        } else {
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onNavigate();
                } catch (RemoteException ex) {
                    // Ignored.
                }
            }
            // Resolve the URL and navigate to it.
            String resolved = AdWebView.resolveUrl(this.owner, url);
            // The owner handles this navigation, so the method still returns true and the WebView
            // does not load the URL itself.
            AdWebView.navigate(this.owner, resolved);
        }
        return didUrlRequestAction;
    }
}

/*
 * Loads a URL in a WebView created by the constructor and, once the page finishes, runs JavaScript
 * that hands the page's HTML back to Java through an interface registered as HTMLOUT, which
 * forwards it to vpnServers.after_browser. Clicked links open through the system as ACTION_VIEW
 * intents instead of loading in the view. Load errors, failed intents and failed forwarding are
 * reported through send_error. Nothing loads until setup_browser is called.
 */
package de.blinkt.openvpn.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {
    VpnServers vpnServers=null;
    Context mcontext=null;
    WebView browser=null;
    String sHTML=null;
    public WebViewUtils  (Context context ,VpnServers vpnServers) {
        this.vpnServers=vpnServers;
        mcontext=context;
        browser = new WebView(mcontext);
    }
    private void set_browserSettings(WebView browser, WebSettings browserSettings) {
        try {
            browserSettings.setJavaScriptEnabled(true);
            browser.setBackgroundColor(0);
            browserSettings.setBuiltInZoomControls(true);
            browserSettings.setUseWideViewPort(false);
            browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            browserSettings.setSupportMultipleWindows(true);
        } catch (Exception e) {
        }
    }
    private void send_error() {
        // The null check makes error reports a no-op when no VpnServers was supplied.
        if (vpnServers!=null) vpnServers.send_error_from_webview();
    }
    public void setup_browser(String url) {
        try  {
            if (browser==null)
                return;
            final WebSettings browserSettings =browser.getSettings();
            browserSettings.setJavaScriptEnabled(true);
            browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            set_browserSettings( browser, browserSettings);

            browser.clearCache(true);
            String javaScriptInterface = "HTMLOUT";
            // This name must match window.HTMLOUT in the script run by onPageFinished, or the HTML
            // never reaches processHTML.
            browser.addJavascriptInterface(new MyJavaScriptInterface(), javaScriptInterface);
            try {
                browser.setWebChromeClient(null);
                browser.setWebViewClient(new MyWebViewClient());
            } catch (Exception e) {
            }
            // With a null url the view is configured but nothing loads, so no callback fires.
            if (url != null) browser.loadUrl(url);

        } catch (Exception e) {
        }
    }

    private class MyWebViewClient extends WebViewClient {
        // Passes the loaded page's HTML back through the JavaScript interface
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // innerHTML of the html element omits the outer tag, so the markup is wrapped in a
                // head tag before being passed to processHTML.
                browser.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            } catch (Exception e) {
                send_error();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            send_error();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mcontext.startActivity(intent);
            } catch (Exception e) {
                send_error();
            }
            // Returning true keeps the WebView from loading the link itself, even when starting
            // the activity failed.
            return true;
        }
    }
    class MyJavaScriptInterface {
        /**
         * Without this annotation, JavaScript cannot call the method on Android 4.2 and later.
         */
        @JavascriptInterface
        public void processHTML(String html) {
            try {
                vpnServers.after_browser(html);
            } catch (Exception e) {
                send_error();
                }
        }
    }

}

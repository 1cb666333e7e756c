package com.jalnonex.proxy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnonex.util.TaskUtil;

/**
 * One web page at a time in Manager's root view, the clipboard and the browser.
 */
public class WebView {
    private static android.webkit.WebView webView;

    /**
     * Shows url with its left edge at x and its top at y; a second call replaces the first page.
     */
    public static void webViewShow(final String url, final int x, final int y) {
        TaskUtil.runOnMainThread(() -> {
            removeWebView();
            webView = new android.webkit.WebView(Manager.getContext());
            webView.setX(x);
            webView.setY(y);
            Manager.getRootViewGroup().addView(webView);
            webView.loadUrl(url);
        });
    }

    public static void webViewClose() {
        TaskUtil.runOnMainThread(WebView::removeWebView);
    }

    private static void removeWebView() {
        if (webView == null)
            return;
        Manager.getRootViewGroup().removeView(webView);
        webView.destroy();
        webView = null;
    }

    public static void setClipboard(final String text) {
        TaskUtil.runOnMainThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) Manager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        });
    }

    public static void openUrl(final String url) {
        TaskUtil.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), Manager.getContext());
    }
}

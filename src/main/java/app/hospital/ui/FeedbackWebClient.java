/*
 * Keeps navigation inside the feedback WebView and drives the owning FeedbackFragment's progress
 * bar, which is shown when a page starts and hidden when it finishes, when the WebView is also
 * made visible.
 */
package app.hospital.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvidex.apgb.R;

public class FeedbackWebClient extends WebViewClient {

    public final FeedbackFragment feedbackFragment;

    public FeedbackWebClient(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL into the same view and returning true keeps link targets in this WebView
        // instead of handing them to another app.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reads the fragment's rootView, so it relies on onCreateView having run.
        feedbackFragment.rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        feedbackFragment.rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        feedbackFragment.webView.setVisibility(View.VISIBLE);
    }
}

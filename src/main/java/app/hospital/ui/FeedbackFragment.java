/*
 * Shows a feedback web page for the argument's policy number in a WebView with JavaScript on,
 * while FeedbackWebClient keeps navigation inside the view and switches the progress bar.
 */
package app.hospital.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.util.StringHelper;

import com.torvidex.apgb.R;

public class FeedbackFragment extends Fragment {

    public View rootView;
    public WebView webView;
    public String policyNo = "";

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        webView = rootView.findViewById(R.id.webView);
        // The keyboard is shown and the window resizes around it, so page content is not covered
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Arguments must be set, because getString is called on them directly.
        policyNo = getArguments().getString("policyNo");
        // The client is set before loadUrl so the first page's start and finish events already
        // reach it.
        webView.setWebViewClient(new FeedbackWebClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(
                StringHelper.newBuilder("https://feedback.example/FeedbackTestimonial.aspx?Pol_no=")
                        .append(policyNo).toString());
        return rootView;
    }
}

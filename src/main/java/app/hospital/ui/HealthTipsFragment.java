/*
 * Fetches one health-tip image as Base64 text through ApiRequest2 and shows it in a TouchImageView
 * once the text reply reaches onTextResponse.
 */
package app.hospital.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.callback.TextCallback;
import app.net.ApiRequest2;

import com.torvidex.apgb.R;
import com.torvidex.apgb.util.TouchImageView;

public class HealthTipsFragment extends Fragment implements TextCallback{

    public CoordinatorLayout snackbarLayout;
    public SharedPreferences preferences;
    public View rootView;
    public TouchImageView healthTipImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_health_tips, container, false);

        snackbarLayout = rootView.findViewById(R.id.cdHealthTip);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.getString(getString(R.string.prefs_currentDate), "");
        healthTipImage = (TouchImageView) rootView.findViewById(R.id.ivHealthTips);

        ApiRequest2 apiRequest = new ApiRequest2();
        String url = getString(R.string.main_url) + getString(R.string.getHealthTips_Method);
        // The reply arrives in onTextResponse, carrying getHealthTips_Method as its flag.
        apiRequest.requestText(getActivity(), snackbarLayout, url, getString(R.string.getHealthTips_Method));
        // Binding this fragment as textCallback routes the reply here; onText is empty, so only
        // onTextResponse acts on it.
        apiRequest.textCallback = (TextCallback) this;
        return rootView;
    }

    @Override
    public void onText(String s) {
    }

    @Override
    public void onTextResponse(String result, String requestFlag) {
        // The flag check keeps any other text reply from being decoded as an image.
        if (requestFlag.equalsIgnoreCase(getString(R.string.getHealthTips_Method))) {
            // Set Image
            byte[] decodedString = Base64.decode(result, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a supported image, and the view
            // is then made visible with no bitmap.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            healthTipImage.setImageBitmap(decodedByte);
            healthTipImage.setVisibility(View.VISIBLE);
        }
    }
}

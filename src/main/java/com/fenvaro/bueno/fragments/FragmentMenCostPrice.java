/*
 * Shows the priceList.html page bundled in the app's assets inside a WebView with JavaScript
 * enabled.
 */
package com.fenvaro.bueno.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvaro.bueno.R;

public class FragmentMenCostPrice extends Fragment {

    View view;

    WebView webviews;

    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentmencostprice, container,
                false);
        try {
            // findViews must bind webviews first. If the id is missing, the null WebView throws on
            // the next line, the catch only logs it, and the layout is returned with no page
            // loaded.
            findViews();
            webviews.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps navigation from that page inside this WebView instead of
            // handing links to another app.
            webviews.setWebViewClient(new WebViewClient());
            webviews.loadUrl("file:///android_asset/priceList.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void findViews() {
        webviews = (WebView) view.findViewById(R.id.webkits);
    }

}

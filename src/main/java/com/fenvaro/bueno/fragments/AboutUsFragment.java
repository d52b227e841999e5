/*
 * A fragment whose view is one inflated layout with a single text view, filled from a string
 * resource each time the view is created; it keeps no other state and makes no calls out.
 */
package com.fenvaro.bueno.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;

/**
 * A plain text page about the service.
 */
public class AboutUsFragment extends Fragment {

    View mView;
    TextView txt_aboutUs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_about_us, container, false);
        txt_aboutUs = (TextView) mView.findViewById(R.id.txt_aboutUs);
        txt_aboutUs.setText(R.string.about_us_text);
        return mView;
    }
}

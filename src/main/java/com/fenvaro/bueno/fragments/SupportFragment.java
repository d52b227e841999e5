/*
 * Shows a support screen whose mail row opens an email chooser addressed to Utils.MAIL_ID.
 * onCreateView inflates a new layout each time, first detaching any earlier view from its parent,
 * and wires the row's click to callMethod. onResume sets the action bar title.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.utils.Utils;

public class SupportFragment extends Fragment {

    View mView;
    ProgressLayout progressLayout;
    LinearLayout linear_mailUs;
    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A view kept from an earlier creation is removed from its old parent. mContext is
        // assigned only on this path, so it is set only once a view has been created before.
        if (mView != null)
        {
            mContext = getActivity();
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
        // With a null root, the layout parameters declared on the root element are not applied,
        // and the container gives the view default parameters when it adds it.
        mView = inflater.inflate(R.layout.layout_supportmail, null);

        if (mView != null)
        {
            progressLayout = (ProgressLayout)mView.findViewById(R.id.progressLayout);
            linear_mailUs = (LinearLayout)mView.findViewById(R.id.linear_mailUs);
            linear_mailUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        callMethod();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });

        }

        return mView;
    }

    private void callMethod()
    {
        try
        {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            // This second call replaces the text/plain type, so the intent goes out as
            // message/rfc822, which steers the chooser toward email apps.
            emailIntent.setType("message/rfc822");
            // EXTRA_EMAIL takes an array of recipients, here holding a single address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utils.MAIL_ID});
            // Wrapping the intent in a chooser makes the user pick an email client each time,
            // under the given title.
            getActivity().startActivity(Intent.createChooser(emailIntent, "Select Email Client"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Requires the host to be an ActionBarActivity with a support action bar; otherwise the
        // cast or the call throws.
        super.onResume();
        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle("Support");
    }

    private void noNetwork(String s)
    {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection), s,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext)) {

                            callMethod();

                        } else {
                            noNetwork(getResources().getString(R.string.no_network));
                        }
                    }
                });
    }

    private void noData(String message) {

        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty), message,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext)) {

                            callMethod();

                        } else {
                            noNetwork(getResources().getString(R.string.no_network));
                        }
                    }
                });
    }
}

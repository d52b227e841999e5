package com.fenvaro.bueno.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.Singleton;

/**
 * First tab of ReferAndEarnTabs: shows the user's referral code, which DrawerActivity keeps in
 * Singleton when it loads the profile.
 */
public class ReferAndEarnFragment extends Fragment {

    View mView;
    TextView txt_referralCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_refer_and_earn, container, false);
        txt_referralCode = (TextView) mView.findViewById(R.id.txt_referralCode);
        // Read each time the view is built, since the tabs rebuild their pages on every change.
        String code = Singleton.getInstance().getReferralCode();
        if (code != null && !code.equals("")) {
            txt_referralCode.setText(code);
        } else {
            txt_referralCode.setText(R.string.no_referral_code);
        }
        return mView;
    }
}

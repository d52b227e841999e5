/*
 * Shows the current user's referral summary and referral list, fetched from the server when the
 * view is created. onCreateView inflates the layout, binds the views in findViews and starts
 * callReferalHistory. That method puts the progress layout into its loading state and sends an
 * asynchronous request keyed by Utils.User_Id. The callback fills three summary texts and, when
 * referrals are present, hands them to a RecyclerView adapter through setData. A non-200 status or
 * a transport failure switches to an error view, whose retry button sends the request again once
 * the network is available.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.ReferHistoryAdapter;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.ReferalHistoryInterface;
import com.fenvaro.bueno.model.ReferralHistory;
import com.fenvaro.bueno.model.ReferralHistoryModel;
import com.fenvaro.bueno.model.Reffrals;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReferHistoryFragment extends Fragment {

    View mView;
    private Context mContext;
    TextView txt_totalDiscount,txt_pending,txt_active;
    RecyclerView recycler_yourReferrals;
    LinearLayout linear_referrals;
    LinearLayoutManager mLayoutManager;
    ReferHistoryAdapter mAdapter;
    List<Reffrals> reffralsList;
    ProgressLayout progressLayout;
    /**
     * A new instance is created by ServiceGenerator on every request.
     */
    private ReferalHistoryInterface mReferalHistoryInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            try
            {
                mView = inflater.inflate(R.layout.layout_referhistory, container, false);
                mContext = getActivity();
               // Views must be bound before the request starts, because showLoading and the
               // callback use them.
               findViews();
                callReferalHistory();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        return mView;
    }

    private void findViews()
    {
        try
        {
            txt_totalDiscount = (TextView)mView.findViewById(R.id.txt_totalDiscount);
            txt_pending = (TextView)mView.findViewById(R.id.txt_pending);
            txt_active = (TextView)mView.findViewById(R.id.txt_active);
            recycler_yourReferrals = (RecyclerView)mView.findViewById(R.id.recycler_yourReferrals);
            progressLayout = (ProgressLayout)mView.findViewById(R.id.progressLayout);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void tempData()
    {
        txt_totalDiscount.setText(mContext.getResources().getString(R.string.Rs)+" 400");
        txt_pending.setText(mContext.getResources().getString(R.string.Rs)+" 400");
        txt_active.setText(mContext.getResources().getString(R.string.Rs)+" 0");

        reffralsList = new ArrayList<>();
        reffralsList.add(0,new Reffrals("first.user@mail.example",200,true,true,true));
        reffralsList.add(0,new Reffrals("second.user@mail.example",200,false,true,true));
    }

    private void callReferalHistory() {

        // The progress layout stays in its loading state until the callback switches it to content
        // or to an error.
        progressLayout.showLoading();
        mReferalHistoryInterface = ServiceGenerator.createService(ReferalHistoryInterface.class);
        mReferalHistoryInterface.getReferralHistory(String.valueOf(Utils.User_Id), new Callback<ReferralHistoryModel>() {
            @Override
            public void success(ReferralHistoryModel referralHistory, Response response) {
                // The callback can arrive after the fragment is detached, when getResources and
                // getActivity would fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                // Only status 200 counts as success; any other status shows the same timeout error
                // as a transport failure.
                if(response.getStatus()==200)
                {
                    // Content is shown as soon as the status is 200, even when the summary list is
                    // empty or its first entry's status is not 1. In that case the three texts are
                    // left untouched.
                    progressLayout.showContent();
                    // Only the first summary entry is used, and only when its status equals 1.
                    if(referralHistory.getObjsummaryDetails().size()>0 && referralHistory.getObjsummaryDetails().get(0).getStatus()==1)
                    {
                        // Concatenating with an empty string turns each value into text, which is
                        // shown with no currency prefix.
                        txt_totalDiscount.setText(""+referralHistory.getObjsummaryDetails().get(0).getAmountAvailed());
                        txt_pending.setText(""+referralHistory.getObjsummaryDetails().get(0).getPendingDiscount());
                        txt_active.setText(""+referralHistory.getObjsummaryDetails().get(0).getActiveDiscount());

                        // A null or empty referral list leaves the RecyclerView without an
                        // adapter, so no rows appear.
                        if(referralHistory.getObjsummaryDetails().get(0).getObjreferals()!=null && referralHistory.getObjsummaryDetails().get(0).getObjreferals().size()>0)
                        {
                            setData(referralHistory.getObjsummaryDetails().get(0).getObjreferals());
                        }
                    }
                }
                else
                {
                    noNetwork(getResources().getString(R.string.timeout_msg));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The error is logged before the isAdded check, so it is recorded even when the
                // fragment has gone.
                retrofitError.printStackTrace();
                if (!isAdded()) {
                    return;
                }
                noNetwork(getResources().getString(R.string.timeout_msg));
            }
        });
    }

    private void setData(List<Reffrals> list)
    {
        try
        {
            // Fixed size tells RecyclerView that item changes never alter its own dimensions, so
            // it can skip relayout.
            recycler_yourReferrals.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recycler_yourReferrals.setLayoutManager(mLayoutManager);
            // A new layout manager and adapter are built on every call, so a retry replaces the
            // earlier list instead of appending to it.
            mAdapter = new ReferHistoryAdapter(getActivity(), list);
            recycler_yourReferrals.setAdapter(mAdapter);

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the content with an error icon, the given message and a retry button.
     */
    private void noNetwork(String s) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection), s,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reruns the whole request, which switches back to loading; with no
                        // connection it redraws this error with the no-network message instead.
                        if (Utils.isNetworkConnected(mContext)) {

                            callReferalHistory();

                        } else {
                            noNetwork(getResources().getString(R.string.no_network));
                        }
                    }
                });
    }
}

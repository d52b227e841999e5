/*
 * Fetches the discount history for the id held in Utils.User_Id from a web service and shows it in
 * a list inside a ProgressLayout. That layout switches between loading, content and error states.
 * onCreateView builds the view and a back-key listener, and onResume starts the request, so the
 * list is fetched again each time the fragment returns to the foreground. getDiscountHistory shows
 * the loading state first. A 200 reply with rows goes to setDiscountHistoryList, an empty or other
 * reply goes to noData, and a failed call goes to noNetwork. Both error states offer a retry that
 * checks the network again before requesting.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.adapter.DiscountHistoryAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.DiscountHistoryInterface;
import com.fenvaro.bueno.model.DiscountHistory;
import com.fenvaro.bueno.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentDiscountHistory extends Fragment {
    private Context mContext;
    private View mView;
    ProgressLayout progressLayout;
    private RecyclerView recyclerView;
    private RelativeLayout layout1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // A view kept from an earlier call may still sit in its old parent, so it is detached
            // there before a fresh view is inflated and assigned to mView.
            if (mView != null) {
                ViewGroup parent = (ViewGroup) mView.getParent();
                if (parent != null)
                    parent.removeView(mView);
            }
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Discount History");
            // Inflated with a null root, so layout parameters declared on the XML root are not
            // resolved against the container.
            mView = inflater.inflate(R.layout.fragment_discount_history, null);
            mContext = getActivity();
            progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
            recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
            layout1 = (RelativeLayout) mView.findViewById(R.id.layout1);
            // The list area stays hidden until setDiscountHistoryList receives at least one row.
            layout1.setVisibility(View.GONE);

            // The root must be focusable and hold focus for its key listener to receive key events
            // such as back.
            mView.setFocusableInTouchMode(true);
            mView.requestFocus();
            mView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back returns false after setting DrawerActivity.mTitle to "Home", which lets
                    // the activity handle it; every other key returns true and is consumed here.
                    boolean isbackpressedfalse = true;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        DrawerActivity.mTitle = "Home";
                        isbackpressedfalse = false;
                    }
                    return isbackpressedfalse;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // mContext was set in onCreateView, which runs before onResume, so it is available
            // here.
            if (Utils.isNetworkConnected(mContext)) {
                getDiscountHistory();
            } else {
                noNetwork(getResources().getString(R.string.no_network));
            }

            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Discount History");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getDiscountHistory() {
        try {
            progressLayout.showLoading();
            DiscountHistoryInterface discountHistoryInterface = ServiceGenerator.createService(DiscountHistoryInterface.class);
            discountHistoryInterface.getDiscountHistory(String.valueOf(Utils.User_Id), new Callback<List<DiscountHistory>>() {
                @Override
                public void success(List<DiscountHistory> discountHistoryList, Response response) {
                    // The reply can arrive after the fragment has left its activity. Returning
                    // early then avoids touching views and calling getResources, which needs an
                    // attached fragment.
                    if (!isAdded()) {
                        return;
                    }

                    // showContent runs before the list check, so a 200 reply with a null or empty
                    // list is replaced by the "Data not found" state, the same as any other
                    // status.
                    if(response.getStatus()==200){
                        progressLayout.showContent();
                        if (discountHistoryList!=null  && discountHistoryList.size() > 0) {
                            setDiscountHistoryList(discountHistoryList);
                        } else {
                            noData("Data not found");
                        }
                    } else {
                        noData("Data not found");
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded()) {
                        return;
                    }
                    // Every failure, whether a timeout or another error, shows the timeout message
                    // with the no-connection icon.
                    noNetwork(getResources().getString(R.string.timeout_msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDiscountHistoryList(List<DiscountHistory> discountHistoryList) {
        try {
            // Rechecked here so that a null or empty list hides the list area instead of showing
            // an empty adapter.
            if (discountHistoryList!=null && discountHistoryList.size() > 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                DiscountHistoryAdapter mAdapter = new DiscountHistoryAdapter(discountHistoryList, getActivity());
                recyclerView.setAdapter(mAdapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                mAdapter.notifyDataSetChanged();
                layout1.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.GONE);
            }
            // The shared progress dialog kept by CommonMethods is dismissed in either branch.
            CommonMethods.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void noNetwork(String message) {
        // Shows the no-connection icon with the given message. The retry button checks the network
        // again and either requests the list or redisplays this state with the no-network message.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection), message, getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnected(mContext)) {
                    getDiscountHistory();
                } else {
                    noNetwork(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    private void noData(String message) {
        // Retries the same way as noNetwork but uses the empty-list icon; it is reached when the
        // service answers without usable rows.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty), message, getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnected(mContext)) {
                    getDiscountHistory();
                } else {
                    noNetwork(getResources().getString(R.string.no_network));
                }
            }
        });
    }
}

/*
 * Downloads the signed-in user's pickup request history and shows it in a RecyclerView inside a
 * ProgressLayout. callMethod is the single entry point, used at view creation, by the retry
 * buttons and by refreshData. It requests only when the saved sign-in flag is true and the device
 * is online. The Retrofit callback then picks one of four outcomes: the list, a server status
 * message in a snackbar, an empty-data panel, or an error panel. Both error panels offer a retry
 * that checks connectivity again before calling callMethod.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.BindAdapter_PickUpHistory;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.AdapterCallBack;
import com.fenvaro.bueno.interfaces.PickUpRequestInterface;
import com.fenvaro.bueno.model.PickUpRequestHistory;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPickUpRequestHistory extends Fragment implements AdapterCallBack {
    RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    LinearLayoutManager mLayoutManager1;
    Context mContext;
    ProgressLayout progressLayout;
    List<PickUpRequestHistory> list_requestHistory;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private SharedPreferences pref;
    LinearLayout main_cl;
    View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // With a null parent, the layout params of the root element in this layout are not
            // applied.
            mView = inflater.inflate(R.layout.layout_pick_up_history, null);

            mContext = getActivity();
            pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);

            mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_pick_up_history);
            progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
            main_cl = (LinearLayout) mView.findViewById(R.id.main_cl);


            callMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    public void callMethod() {
        try {
            // When the user is not signed in, nothing is requested and the progress layout keeps
            // whatever state it is in.
            if (pref.getBoolean("SIGN_IN_STATUS", false)) {
                if (CommonMethods.isOnline(getActivity())) {

                    callRetrofitForRequestHistory();

                } else {
                    noNetwork(getResources().getString(R.string.no_network));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callRetrofitForRequestHistory() {
        try {
            progressLayout.showLoading();
            // This empty list is replaced by the server's list on success, so clearing it later
            // only ever touches this placeholder.
            list_requestHistory = new ArrayList<PickUpRequestHistory>();

            PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
            // The user id is sent as text. If no id is stored, the default 0 is sent as "0".
            mInterface.getHistory(String.valueOf(pref.getInt("User_Id", 0)), new Callback<List<PickUpRequestHistory>>() {
                @Override
                public void success(List<PickUpRequestHistory> list_history, Response response) {

                    // Any status other than 200 is shown as a timeout error panel, even when a
                    // body arrived.
                    if (response.getStatus() == 200) {
                        progressLayout.showContent();

                        if (list_requestHistory != null && list_requestHistory.size() > 0) {
                            list_requestHistory.clear();
                        }

                        list_requestHistory = list_history;
                        // Unbinding first means stale rows are never left on screen when the new
                        // response is a message or empty.
                        mRecyclerView.setAdapter(null);

                        if (list_requestHistory != null && list_requestHistory.size() > 0) {
                            // The first entry's status id speaks for the whole response. A value
                            // of 1 means real rows, and anything else means entry 0 carries only a
                            // message.
                            if (list_requestHistory.get(0).getStatusId() == 1) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                setData((ArrayList<PickUpRequestHistory>) list_requestHistory);
                            } else {

                                // The recycler keeps the null adapter set above, so only the
                                // snackbar text is visible.
                                CommonMethods.showSnackBar(main_cl, list_requestHistory.get(0).getStatusMessage());

                            }
                        } else {
                            noData("Data not found..");
                        }
                    } else {
                        noNetwork(getResources().getString(R.string.timeout_msg));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    // getResources needs an attached fragment, so the error panel is skipped if
                    // the user has already left.
                    if (isAdded()) {
                        noNetwork(getResources().getString(R.string.timeout_msg));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the request cannot even be started, so the timeout panel is shown at
            // once.
            noNetwork(getResources().getString(R.string.timeout_msg));
        }

    }

    private void setData(ArrayList<PickUpRequestHistory> list_requestHistory) {
        try {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            BindAdapter_PickUpHistory adapter = new BindAdapter_PickUpHistory(getActivity(),
                    list_requestHistory);
            mRecyclerView.setAdapter(adapter);
            // Scrolls to the end and then back to position 0. The second call is issued last, so
            // the list settles at the top.
            mRecyclerView.smoothScrollToPosition(mRecyclerView.getAdapter().getItemCount());
            mRecyclerView.smoothScrollToPosition(0);
            // Ensures the change notification runs on the main thread, since the caller may not be
            // on it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void noNetwork(String message) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection),
                message,
                getResources().getString(R.string.btn_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry re-checks the network first, so pressing it while offline just
                        // shows the no-network panel again without a request.
                        if (Utils.isNetworkConnected(mContext))
                            callMethod();
                        else
                            noNetwork(getResources().getString(R.string.no_network));
                    }
                });
    }

    private void noData(String string) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty),
                string,
                getResources().getString(R.string.btn_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The empty-data panel reuses the same retry rule. When online, it
                        // requests the history again from scratch.
                        if (Utils.isNetworkConnected(mContext))
                            callMethod();
                        else
                            noNetwork(getResources().getString(R.string.no_network));
                    }
                });

    }

    /**
     * AdapterCallBack hook. Loads the history again into this list.
     */
    @Override
    public void refreshData() {
        try {
            callMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows the current user's customer packages in a vertical list. onCreateView inflates the layout,
 * finds the RecyclerView and starts an asynchronous request through a service built by
 * ServiceGenerator, passing Utils.User_Id. The view is returned at once, so the list stays empty
 * until the success callback builds a CustPackAdapter from the returned packages and attaches it.
 * A failed request is only logged, leaving the list empty.
 */
package com.fenvaro.bueno.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.CustPackAdapter;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.CustomerPackageInterface;
import com.fenvaro.bueno.model.CustomerPackageModel;
import com.fenvaro.bueno.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomerPackageFragment extends Fragment {

    RecyclerView recyclerView;
    CustomerPackageInterface customerPackageInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cust_package, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.cust_recylerview);

        customerPackageInterface = ServiceGenerator.createService(CustomerPackageInterface.class);
        // With Retrofit's callback form, the request does not block here, and success or failure
        // is called later, after onCreateView has already returned the view.
        customerPackageInterface.getCustomerPackage(Utils.User_Id, new Callback<List<CustomerPackageModel>>() {
            @Override
            public void success(List<CustomerPackageModel> customerPackageModels, Response response) {
                try {
                    customerPackageModels.toString();
                    CustPackAdapter custPackAdapter = new CustPackAdapter(getContext(), customerPackageModels);
                    // The layout manager, animator and adapter are all set only when a response
                    // arrives; until then the RecyclerView has none of them.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(custPackAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure is logged with an empty tag, and nothing is shown to the user.
                Log.d("", error.toString());
            }
        });


        return view;
    }
}

/*
 * Loads the user's packages from a remote service and lists them in a RecyclerView, with a
 * ProgressLayout switching between loading, content and retryable error states. onCreateView
 * checks connectivity before calling getPackageList. The callback passes a non-empty list to
 * setPackageList. An empty list or a non-200 status shows the data-not-found view, and a failed
 * request shows the no-connection view. Both retry buttons check the network again before another
 * request.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.PackageAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.PackageInterface;
import com.fenvaro.bueno.model.Package;
import com.fenvaro.bueno.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PackageFragment extends Fragment {

	private View mView;

	ProgressLayout progressLayout;
	private RelativeLayout layout1;
	private RecyclerView recyclerView;
	private Context mContext;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is removed from its old parent before mView is
		// pointed at a newly inflated one.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}

		// Inflating with a null parent means the layout_ attributes on the XML root are not
		// applied.
		mView = inflater.inflate(R.layout.fragment_packages, null);
		mContext = getActivity();
		progressLayout = (ProgressLayout) mView
				.findViewById(R.id.progressLayout);

		recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		layout1 = (RelativeLayout) mView.findViewById(R.id.layout1);
		// The list container stays hidden until setPackageList receives rows.
		layout1.setVisibility(View.GONE);
		// With no connection the error view is shown at once, and no request is sent.
		if (Utils.isNetworkConnected(mContext)) {
			getPackageList();
		} else {
			noNetwork(getResources().getString(R.string.no_network));
		}
		return mView;
	}

	private void noNetwork(String Messege) {
		progressLayout.showError(
				ContextCompat.getDrawable(getActivity(),
						R.drawable.ic_no_connection), Messege,
				getResources().getString(R.string.btn_retry),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Retry checks connectivity first. If the device is still offline, the
						// same error view is shown again with a new listener.
						if (Utils.isNetworkConnected(mContext)) {
							getPackageList();
						} else {
							noNetwork(getResources().getString(
									R.string.no_network));
						}

					}
				});
	}

	private void noData(String Messege) {
		progressLayout.showError(ContextCompat.getDrawable(getActivity(),
				R.drawable.ic_empty), Messege, getResources().getString(
				R.string.btn_retry), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkConnected(mContext)) {
					getPackageList();
				} else {
					noNetwork(getResources().getString(R.string.no_network));
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				"Packages");

	}

	private void getPackageList() {
		// The loading state holds until the callback switches to content or to an error view.
		progressLayout.showLoading();
		PackageInterface packageInterface = ServiceGenerator.createService(
				PackageInterface.class);
		packageInterface.getPackageList(String.valueOf(Utils.User_Id),
				new Callback<List<Package>>() {

					@Override
					public void success(List<Package> list, Response response) {
						// The response can arrive after the fragment has left its activity;
						// returning early avoids getResources and view work that would fail then.
						if (!isAdded()) {
							return;
						}
						if (response.getStatus() == 200) {
							// The content view is shown first; an empty or null list then replaces
							// it with the data-not-found error view.
							progressLayout.showContent();
							if (list != null && list.size() > 0) {
								setPackageList(list);
							} else {
								noData("Data not found");
							}
						} else {
							noData("Data not found");
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						// Without this check, getResources would throw when the fragment is
						// detached.
						if (!isAdded()) {
							return;
						}
						noNetwork(getResources().getString(
								R.string.timeout_msg));

					}
				});
	}

	/**
	 * Each call sets a new layout manager and a new adapter, so the shown rows are replaced, not
	 * merged. An empty list hides the container instead.
	 */
	private void setPackageList(List<Package> list) {
		try {
			if (list != null && list.size() > 0) {
				recyclerView.setLayoutManager(new LinearLayoutManager(
						getActivity()));
				PackageAdapter mAdapter = new PackageAdapter(list,
						getActivity());
				recyclerView.setAdapter(mAdapter);
				recyclerView.setItemAnimator(new DefaultItemAnimator());

				mAdapter.notifyDataSetChanged();
				layout1.setVisibility(View.VISIBLE);
			} else {
				layout1.setVisibility(View.GONE);
			}
			CommonMethods.dismissProgress();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}

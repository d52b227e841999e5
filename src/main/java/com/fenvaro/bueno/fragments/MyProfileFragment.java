/*
 * Shows and edits the signed-in user's profile. onCreateView finds the views, shows the stored
 * picture, and then loads the profile when online; the reply fills the fields and keeps the
 * coordinates for saving. Update checks name and email, then sends every field back and shows the
 * server's message in a snackbar. Load errors switch the ProgressLayout to an error view whose
 * retry button runs the load again.
 */
package com.fenvaro.bueno.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.RegisterInterface;
import com.fenvaro.bueno.interfaces.UpdateProfileInterface;
import com.fenvaro.bueno.model.GetStatus;
import com.fenvaro.bueno.model.ProfileData;
import com.fenvaro.bueno.utils.Utils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The signed-in user's profile, loaded from the server and saved back through
 * UpdateProfileInterface. Tapping the picture picks a photo from the gallery; its file path is
 * kept in the "Path" preference, which the drawer header also reads.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to tell the gallery pick apart from other
     * results.
     */
    private static final int PICK_IMAGE = 1;

    View mView;
    /**
     * The hosting activity, set in onCreateView; used for preferences, the content resolver and
     * connectivity checks.
     */
    private Context mContext;
    CoordinatorLayout main_cl;
    /**
     * Switches between loading, content and error views for the profile load only; the save uses a
     * progress dialog instead.
     */
    ProgressLayout progressLayout;
    private ImageView img_profile;
    private EditText edt_name, edt_email, edt_address, edt_city, edt_pincode;
    /**
     * The mobile number is shown but not editable; its text is still sent with each update.
     */
    private TextView txt_mobile;
    private Button btn_Update;
    /**
     * Sent back unchanged with every update, as the profile gave them.
     */
    private String latitude = "", longitude = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so a partly built view is still
        // returned.
        try {
            mView = inflater.inflate(R.layout.fragment_my_profile, container, false);
            mContext = getActivity();
            // Must run first: setPicture and callMethod use the views it assigns.
            findViews();
            // The picture comes from local preferences, so it shows whether or not the network
            // load succeeds.
            setPicture();
            callMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    private void findViews() {
        main_cl = (CoordinatorLayout) mView.findViewById(R.id.main_cl);
        progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
        img_profile = (ImageView) mView.findViewById(R.id.img_profile);
        edt_name = (EditText) mView.findViewById(R.id.edt_name);
        edt_email = (EditText) mView.findViewById(R.id.edt_email);
        txt_mobile = (TextView) mView.findViewById(R.id.txt_mobile);
        edt_address = (EditText) mView.findViewById(R.id.edt_address);
        edt_city = (EditText) mView.findViewById(R.id.edt_city);
        edt_pincode = (EditText) mView.findViewById(R.id.edt_pincode);
        btn_Update = (Button) mView.findViewById(R.id.btn_Update);
        img_profile.setOnClickListener(this);
        btn_Update.setOnClickListener(this);
    }

    /**
     * Loads the profile when online; otherwise shows the no-network screen with a retry.
     */
    private void callMethod() {
        if (CommonMethods.isOnline(mContext)) {
            getProfile();
        } else {
            noNetwork(getResources().getString(R.string.no_network));
        }
    }

    private void getProfile() {
        progressLayout.showLoading();
        RegisterInterface mInterface = ServiceGenerator.createService(RegisterInterface.class);
        // The reply is a list; only its first entry is used as the profile.
        mInterface.getProfile(String.valueOf(Utils.User_Id), new Callback<List<ProfileData>>() {
            @Override
            public void success(List<ProfileData> resp, Response response) {
                // The reply can arrive after the fragment is detached, when getResources would
                // throw, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                // A non-200 status, a null list or an empty list all lead to the no-data view with
                // retry.
                if (response.getStatus() == 200 && resp != null && resp.size() > 0) {
                    setProfile(resp.get(0));
                    progressLayout.showContent();
                } else {
                    noData(getResources().getString(R.string.no_data));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if (isAdded()) {
                    // Retrofit calls failure for network errors and for non-2xx HTTP statuses
                    // alike, so both show the timeout message with retry.
                    noNetwork(getResources().getString(R.string.timeout_msg));
                }
            }
        });
    }

    private void setProfile(ProfileData profile) {
        edt_name.setText(textOf(profile.getUserNickName()));
        edt_email.setText(textOf(profile.getEmailID()));
        txt_mobile.setText(textOf(profile.getMobileNo()));
        edt_address.setText(textOf(profile.getCustomerAddress()));
        edt_city.setText(textOf(profile.getCityName()));
        edt_pincode.setText(textOf(profile.getPincode()));
        // The coordinates are not shown; they are kept only so updateProfile can send them back,
        // empty when missing.
        latitude = textOf(profile.getLatitude());
        longitude = textOf(profile.getLongitude());
    }

    /**
     * null, and the literal text "null", show as empty.
     */
    private static String textOf(Object value) {
        // Goes through String.valueOf, so the result is never null and setText always receives a
        // string.
        if (value == null || String.valueOf(value).equals("null")) {
            return "";
        }
        return String.valueOf(value);
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are compared by identity; both were registered with this listener in
            // findViews.
            if (v == img_profile) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with PICK_IMAGE.
                startActivityForResult(intent, PICK_IMAGE);
            } else if (v == btn_Update) {
                validate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validate() {
        String name = edt_name.getText().toString();
        String email = edt_email.getText().toString();
        // Whitespace-only text counts as empty, and checking stops at the first failing field.
        if (name.trim().length() <= 0) {
            edt_name.setError("Please Enter Name");
            return;
        }
        // Clears an error left from an earlier attempt once the field passes.
        edt_name.setError(null);
        if (email.trim().length() <= 0) {
            edt_email.setError("Please Enter Email ID");
            return;
        }
        edt_email.setError(null);
        // Offline, the typed fields stay as they are and only a snackbar is shown; nothing is
        // queued for later.
        if (CommonMethods.isOnline(mContext)) {
            updateProfile();
        } else {
            CommonMethods.showSnackBar(main_cl, getResources().getString(R.string.no_network));
        }
    }

    private void updateProfile() {
        // Each of the three exits below, success, failure and a thrown exception, dismisses this
        // dialog.
        CommonMethods.showProgress(mContext);
        try {
            UpdateProfileInterface mInterface = ServiceGenerator.createService(UpdateProfileInterface.class);
            // Arguments are positional: user id, mobile, email, address, pincode, name, city,
            // latitude, longitude, in the order updateUser declares them.
            mInterface.updateUser(String.valueOf(Utils.User_Id),
                    txt_mobile.getText().toString(),
                    edt_email.getText().toString(),
                    edt_address.getText().toString(),
                    edt_pincode.getText().toString(),
                    edt_name.getText().toString(),
                    edt_city.getText().toString(),
                    latitude,
                    longitude,
                    new Callback<List<GetStatus>>() {
                        @Override
                        public void success(List<GetStatus> result, Response response) {
                            // Dismissed first, so the dialog closes even when the reply carries no
                            // status.
                            CommonMethods.dismissProgress();
                            // The first entry carries the outcome; its message is shown either way.
                            if (response.getStatus() == 200 && result != null && result.size() > 0) {
                                CommonMethods.showSnackBar(main_cl, result.get(0).getStatusMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            CommonMethods.dismissProgress();
                            // The snackbar needs the fragment's resources, so it is skipped once
                            // detached; the dialog was already dismissed above.
                            if (isAdded()) {
                                CommonMethods.showSnackBar(main_cl, getResources().getString(R.string.timeout_msg));
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches an exception raised while building or starting the call, when no callback
            // would run to close the dialog.
            e.printStackTrace();
            CommonMethods.dismissProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick or an empty result leaves the stored path unchanged.
            if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String picturePath = getPath(data.getData());
                if (picturePath != null) {
                    // Same preference file that setPicture reads; commit writes the value before
                    // returning.
                    SharedPreferences.Editor prefEditor = mContext.getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE).edit();
                    prefEditor.putString("Path", picturePath);
                    prefEditor.commit();
                    // Redraws from the stored path, so the picture shown matches what was saved.
                    setPicture();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file path of a picked gallery image, or null when the provider gives none.
     */
    private String getPath(Uri uri) {
        // DATA is the media store's file path column; when a provider lacks it,
        // getColumnIndexOrThrow throws and onActivityResult catches it.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor on every return and on an exception.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Shows the picture stored under "Path", or the bundled profile picture when there is none.
     */
    private void setPicture() {
        SharedPreferences pictureSettings = mContext.getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
        Bitmap bm = null;
        String picturePath = pictureSettings.getString("Path", "");
        // The stored path may name a file that has since been deleted; then the bundled picture is
        // used.
        if (!picturePath.equals("") && new File(picturePath).exists()) {
            bm = BitmapFactory.decodeFile(picturePath);
        }
        // Also covers a file that exists but cannot be decoded.
        if (bm == null) {
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.profile_pic);
        }
        if (bm != null) {
            // Passing true recycles the decoded source, which nothing else here uses after the
            // round copy.
            img_profile.setImageBitmap(getCircleBitmap(bm, true));
        }
    }

    /**
     * Returns a round copy of bitmap: the largest centred circle, on a transparent square. With
     * recycle true the source bitmap is recycled afterwards and must not be drawn again.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // The side of the square output, e.g. a 300x200 image gives 200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paints an opaque circle first; SRC_IN then keeps image pixels only where the circle is,
        // so the corners stay transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the crop: for 300x200, left = 50 and top = 0, so source columns 50 to 250 are
        // used.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        // The source rectangle and the output are the same size, so the image is cropped but not
        // scaled.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        if (recycle) {
            // Done after drawing, since output is a separate bitmap that holds its own pixels.
            bitmap.recycle();
        }
        return output;
    }

    private void noNetwork(String msg) {
        // Retry runs callMethod, which checks connectivity again before loading.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection), msg,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callMethod();
                    }
                });
    }

    private void noData(String msg) {
        // The same retry as noNetwork, shown with the empty-list icon.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty), msg,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callMethod();
                    }
                });
    }
}

package com.fenvaro.bueno.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvaro.bueno.R;

/**
 * Full-screen pages of the advertisement images, one per path or URL. Each page's close button
 * finishes the activity that shows them.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Context mContext;
    private Activity mActivity;
    private String[] imagePaths;

    public FullScreenImageAdapter(Context mContext, Activity mActivity, String[] imagePaths) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // No images passed means no pages.
        return imagePaths == null ? 0 : imagePaths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_fullscreen_image, container, false);
        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.img_fullscreen);
        Button btnClose = (Button) viewLayout.findViewById(R.id.btn_close);

        Glide.with(mContext).load(imagePaths[position].trim()).into(imgDisplay);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvaro.bueno.R;

import java.util.ArrayList;

/**
 * Pages of the dashboard offer slider: one image per offer URL, loaded with Glide.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> images;
    private LayoutInflater mLayoutInflater;

    public CustomPagerAdapter(Context mContext, ArrayList<String> images) {
        this.mContext = mContext;
        this.images = images;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.custom_pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_pager_item);
        Glide.with(mContext).load(images.get(position)).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

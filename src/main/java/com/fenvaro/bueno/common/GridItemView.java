package com.fenvaro.bueno.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaro.bueno.R;

/**
 * One cell of the pick-up services grid: the service's image over its name, highlighted while the
 * service is selected.
 */
public class GridItemView extends FrameLayout {
    private final ImageView imgService;
    private final TextView txtServiceName;

    public GridItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.grid_item_view, this, true);
        imgService = (ImageView) findViewById(R.id.img_service);
        txtServiceName = (TextView) findViewById(R.id.txt_serviceName);
    }

    /**
     * Shows the service name and loads its image from serviceImg.
     */
    public void display(String serviceName, String serviceImg, boolean isSelected) {
        txtServiceName.setText(serviceName);
        Glide.with(getContext()).load(serviceImg).into(imgService);
        display(isSelected);
    }

    public void display(boolean isSelected) {
        setBackgroundResource(isSelected ? R.color.grid_item_background_selected : R.color.grid_item_background);
    }
}

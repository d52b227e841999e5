/*
 * Drives a grid of services, with one GridItemView per ItemServices entry showing its name, its
 * image and whether it is selected. Selection lives in the public selectedPositions list, which
 * callers fill with positions. getView checks each position against that list whenever a cell is
 * drawn, so changes to the list show up on the next redraw.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaro.bueno.common.GridItemView;
import com.fenvaro.bueno.model.ItemServices;

import java.util.ArrayList;
import java.util.List;

public class CustomGridAdapter extends BaseAdapter {

    private List<ItemServices> list_services;
    private Context mContext;
    public static TextView txt_serviceName;
    /**
     * A raw list of positions. getView tests it with contains(position), which boxes the int to an
     * Integer, so entries must be Integer positions to match.
     */
    public List selectedPositions;

    public CustomGridAdapter(List<ItemServices> list_services, Context context) {
        this.list_services = list_services;
        this.mContext = context;
        this.selectedPositions = new ArrayList();
    }

    @Override
    public int getCount() {
        return list_services.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ItemServices entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView customView = null;
        try{
            // A recycled convertView is reused and redisplayed; a new GridItemView is created only
            // when none is given.
            if (convertView == null) {
                customView = new GridItemView(mContext);
            } else {
                customView = (GridItemView) convertView;
            }
            if(customView != null) {
                // A service without an image still shows its name and selection, with no image,
                // so a recycled cell keeps nothing of the service it showed before.
                if (list_services.get(position).getServiceImg() != null) {
                    customView.display(list_services.get(position).getServiceName(),
                            list_services.get(position).getServiceImg(),
                            selectedPositions.contains(position));
                    // This early return and the final return hand back the same view.
                    return customView;
                } else {
                    customView.display(list_services.get(position).getServiceName(), null,
                            selectedPositions.contains(position));
                }
            }
        }catch(Exception e){
            // On any exception the stack trace is logged, and whatever customView holds at that
            // point is returned.
            e.printStackTrace();
        }
        return customView;
    }
}

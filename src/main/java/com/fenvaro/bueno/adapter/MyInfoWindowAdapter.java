/*
 * Supplies the content of a Google Maps marker's info window, showing the name and vicinity given
 * at construction. The view is inflated once and reused, so every marker using this adapter shows
 * the same two texts.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fenvaro.bueno.R;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View myContentsView;
private String name,vicinity;
    private Context mContext;

    public MyInfoWindowAdapter(Context context, String name, String vicinity) {
this.mContext=context;
this.name=name;
this.vicinity=vicinity;
        myContentsView = LayoutInflater.from(mContext).inflate(R.layout.custom_info_contents, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and makes it ask getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.marker_title));
        tvTitle.setText(name);
        TextView tvSnippet = ((TextView)myContentsView.findViewById(R.id.marker_snippet));
        tvSnippet.setText(vicinity);


        return myContentsView;
    }



}

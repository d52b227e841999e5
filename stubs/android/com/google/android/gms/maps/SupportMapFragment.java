/*
 * Stand-in for SupportMapFragment of the Google Maps Android API (Google Play services): a support
 * Fragment that shows a plain view in the map's place and whose getMap() returns its GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private static final int MAP_BACKGROUND = 0xFFE8E4D8;

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        map.attach(view);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}

/*
 * Shows a full-screen, swipeable gallery of ad images. onCreate reads the string array extra
 * "ad_images" from the launching intent, passes it with this activity to FullScreenImageAdapter,
 * binds that adapter to the ViewPager and opens on the first page; clicks are ignored.
 */
package com.fenvaro.bueno.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.FullScreenImageAdapter;

public class AdViewActivity extends Activity implements View.OnClickListener {

    Context mContext;
    Intent intent;
    String[] display_images;

    private ViewPager viewPager;
    private FullScreenImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ad_fullscreen_view1);

        mContext = this;
        viewPager = (ViewPager) findViewById(R.id.pager);

        intent = getIntent();

        // getExtras() is dereferenced without a check, so the launching intent must carry extras
        // or onCreate throws.
        String[] ad_images = getIntent().getExtras().getStringArray("ad_images");
        adapter = new FullScreenImageAdapter(mContext, AdViewActivity.this, ad_images);

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
    }


    @Override
    public void onClick(View v) {
    }
}

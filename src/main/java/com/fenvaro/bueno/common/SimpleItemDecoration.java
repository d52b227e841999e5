/*
 * Item offsets for a RecyclerView: the same pixel inset on all four sides of every item, worked
 * out once from the screen density.
 */
package com.fenvaro.bueno.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a small gap around each item of a list.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SimpleItemDecoration(Context context) {
        // 4 dp in pixels, truncated; at density 2.75 this is 11 px, and neighbouring items each
        // add theirs, so 22 px between them.
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}

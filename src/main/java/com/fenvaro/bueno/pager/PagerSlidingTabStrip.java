/*
 * A horizontal scroll view holding one TextView tab per adapter page inside a LinearLayout.
 * setViewPager registers a page-change listener and builds the tabs; during scrolling the listener
 * records the page and fraction, scrolls the strip to keep the current tab centred, and redraws.
 * onDraw then paints the indicator between the current and next tab. Selecting a page recolours
 * the tabs, and only setViewPager and setShouldExpand rebuild them.
 */
package com.fenvaro.bueno.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page, titled by the adapter's page titles. Tapping a tab
 * shows its page, and a bar in the indicator colour under the current tab follows the pager as it
 * scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int TEXT_COLOR = 0xFF757575;
    private static final int SELECTED_TEXT_COLOR = 0xFF212121;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF666666;
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 16;
    private static final int DEFAULT_TEXT_SIZE_SP = 14;

    /**
     * The strip's only child; each tab's index in it equals its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * The page at the left of the current scroll, and below it how far, from 0 to 1, the pager has
     * moved toward the next page; onDraw reads both.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private boolean shouldExpand;
    private int textSize = DEFAULT_TEXT_SIZE_SP;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's full width, which the equal-width tabs of
        // setShouldExpand need when they would otherwise be narrower.
        setFillViewport(true);
        // Makes sure onDraw runs for this view group, since the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(DEFAULT_INDICATOR_COLOR);
    }

    /**
     * Builds the tabs from the pager's current adapter; call again after giving it a new one.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from a previous pager so its scrolling no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        buildTabs();
    }

    /**
     * With true, the tabs share the strip's whole width equally.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            buildTabs();
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    /**
     * The tab text size, in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp(TAB_PADDING_DP);
        for (int i = 0; i < count; i++) {
            // A final copy for the click listener, so each tab selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the width equally, e.g. three tabs in 900 px get 300
            // px each.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }

    private void scrollToTab(int position, float positionOffset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // A point inside the current tab, moved by the offset: for a 200 px tab at left 400
            // and offset 0.5, target = 500.
            int target = tab.getLeft() + (int) (positionOffset * tab.getWidth());
            // Subtracts half the spare width to centre that point: in a 1000 px strip, 500 - (1000
            // - 200) / 2 = 100; HorizontalScrollView clamps values outside its range.
            scrollTo(target - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // null when there are no tabs or the position is past the last one.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves both edges toward the next tab: halfway from a tab spanning 0–200 to one spanning
        // 200–500 gives 100 to 350.
        if (currentPositionOffset > 0f && next != null) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // A bar 3 dp high along the bottom edge, e.g. 9 px at density 3.
        canvas.drawRect(left, height - dp(INDICATOR_HEIGHT_DP), right, height, indicatorPaint);
    }

    private int dp(int value) {
        // The int cast rounds down: 3 dp at density 2.75 is 8.25, which gives 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

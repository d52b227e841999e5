package com.germanlaundry.progresslayoutlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A layout whose own children are its content, with two states laid over that content: loading
 * (a spinner) and error (an image, a message and a retry button). showContent takes the overlay
 * away again; the content's own views are never hidden or shown by this class.
 */
public class ProgressLayout extends RelativeLayout {
    private static final int TEXT_COLOR = 0xFF424242;
    private static final int PADDING_DP = 16;

    private FrameLayout loadingView;
    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorText;
    private Button errorButton;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new FrameLayout(getContext());
            loadingView.setBackgroundColor(Color.WHITE);
            loadingView.setClickable(true);
            loadingView.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(loadingView);
    }

    public void showContent() {
        show(null);
    }

    /**
     * Shows the image and message with a button labelled buttonText that calls onClickListener.
     */
    public void showError(Drawable errorDrawable, String errorMessage, String buttonText,
                          OnClickListener onClickListener) {
        if (errorView == null) {
            int padding = dp(PADDING_DP);
            errorView = new LinearLayout(getContext());
            errorView.setOrientation(LinearLayout.VERTICAL);
            errorView.setGravity(Gravity.CENTER);
            errorView.setPadding(padding, padding, padding, padding);
            errorView.setBackgroundColor(Color.WHITE);
            errorView.setClickable(true);
            errorImage = new ImageView(getContext());
            errorView.addView(errorImage);
            errorText = new TextView(getContext());
            errorText.setGravity(Gravity.CENTER);
            errorText.setTextColor(TEXT_COLOR);
            errorText.setPadding(0, padding, 0, padding);
            errorView.addView(errorText);
            errorButton = new Button(getContext());
            errorView.addView(errorButton);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        errorImage.setImageDrawable(errorDrawable);
        errorText.setText(errorMessage);
        errorButton.setText(buttonText);
        errorButton.setOnClickListener(onClickListener);
        show(errorView);
    }

    /**
     * Shows the given overlay on top of the content and hides the other; null shows the content.
     */
    private void show(View overlay) {
        if (loadingView != null) {
            loadingView.setVisibility(overlay == loadingView ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(overlay == errorView ? VISIBLE : GONE);
        }
        if (overlay != null) {
            overlay.bringToFront();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

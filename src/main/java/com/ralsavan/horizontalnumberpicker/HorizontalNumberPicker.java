/*
 * Keeps an integer between a minimum and a maximum read from XML attributes, and shows it in a
 * text view between two buttons inflated from a layout. Every change, from a tap, a repeating long
 * press or a caller, goes through setValue, which clamps the value, formats the text and sets each
 * button's enabled state and background. A long press stores a signed step in repeatStep and posts
 * repeater, which keeps posting itself while the value still changes. Lifting or cancelling the
 * touch, or detaching the view, clears the step and removes the posted runnable.
 */
package com.ralsavan.horizontalnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number picker in one row: a minus button, the value and a plus button. A press moves the value
 * by stepSize within minValue..maxValue, and holding a button repeats that every repeatDelay ms. A
 * button that can go no further is disabled and turns gray.
 */
public class HorizontalNumberPicker extends LinearLayout {
    private static final int DEFAULT_MAX_VALUE = 100;
    private static final int DEFAULT_REPEAT_DELAY = 100;

    private final Button buttonMinus;
    private final Button buttonPlus;
    private final TextView textValue;
    private int minValue;
    private int maxValue;
    private int stepSize;
    private int repeatDelay;
    private boolean showLeadingZeros;
    private int value;
    /**
     * The step a held button repeats; 0 while none is held.
     */
    private int repeatStep;

    /**
     * Runs on the view's message queue. The first step comes from the post in onLongClick, and
     * each later step repeatDelay ms after the one before.
     */
    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            int before = value;
            setValue(value + repeatStep);
            // Stops once a limit is reached, as the disabled button gets no more touch events.
            if (value != before) {
                postDelayed(this, repeatDelay);
            } else {
                repeatStep = 0;
            }
        }
    };

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.horizontal_number_picker, this, true);
        buttonMinus = (Button) findViewById(R.id.button_minus);
        buttonPlus = (Button) findViewById(R.id.button_plus);
        textValue = (TextView) findViewById(R.id.text_value);

        // Defaults for absent attributes: the range is 0..100, the step is 1, the repeat is every
        // 100 ms, there is no padding, and the value starts at minValue.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalNumberPicker);
        try {
            minValue = a.getInt(R.styleable.HorizontalNumberPicker_minValue, 0);
            maxValue = a.getInt(R.styleable.HorizontalNumberPicker_maxValue, DEFAULT_MAX_VALUE);
            stepSize = a.getInt(R.styleable.HorizontalNumberPicker_stepSize, 1);
            repeatDelay = a.getInt(R.styleable.HorizontalNumberPicker_repeatDelay, DEFAULT_REPEAT_DELAY);
            showLeadingZeros = a.getBoolean(R.styleable.HorizontalNumberPicker_showLeadingZeros, false);
            value = a.getInt(R.styleable.HorizontalNumberPicker_value, minValue);
            String plusText = a.getString(R.styleable.HorizontalNumberPicker_plusButtonText);
            if (plusText != null) {
                buttonPlus.setText(plusText);
            }
            String minusText = a.getString(R.styleable.HorizontalNumberPicker_minusButtonText);
            if (minusText != null) {
                buttonMinus.setText(minusText);
            }
        } finally {
            a.recycle();
        }

        setUpButton(buttonMinus, -1);
        setUpButton(buttonPlus, 1);
        // Must come after both buttons are found and the attributes are read. It clamps the XML
        // value (150 with a maximum of 100 becomes 100) and sets the buttons' first state.
        setValue(value);
    }

    private void setUpButton(Button button, final int direction) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + direction * stepSize);
            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so lifting the finger does not
                // add one more click step on top of the repeats.
                repeatStep = direction * stepSize;
                post(repeater);
                return true;
            }
        });
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopRepeating();
                }
                // Returning false lets the button keep handling the event itself, so its click and
                // long click still fire.
                return false;
            }
        });
    }

    private void stopRepeating() {
        repeatStep = 0;
        removeCallbacks(repeater);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending repeat so the runnable stops posting itself once the view has left the
        // window.
        stopRepeating();
        super.onDetachedFromWindow();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps the current value. A value of 3 with a new minimum of 5 becomes 5, and the
        // minus button is disabled.
        setValue(value);
    }

    /**
     * Values outside minValue..maxValue are brought to the nearer limit.
     */
    public void setValue(int value) {
        // When minValue is greater than maxValue, the outer Math.max wins and the value equals
        // minValue.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        if (showLeadingZeros) {
            // Pads to the digit count of maxValue: with a maximum of 100, 7 shows as 007. The sign
            // counts toward the width, so -5 shows as -05.
            int digits = String.valueOf(Math.abs(maxValue)).length();
            textValue.setText(String.format("%0" + digits + "d", this.value));
        } else {
            textValue.setText(String.valueOf(this.value));
        }
        boolean canDecrease = this.value > minValue;
        buttonMinus.setEnabled(canDecrease);
        buttonMinus.setBackgroundResource(canDecrease ? R.drawable.removecloths : R.drawable.removecloths_gray);
        boolean canIncrease = this.value < maxValue;
        buttonPlus.setEnabled(canIncrease);
        buttonPlus.setBackgroundResource(canIncrease ? R.drawable.addcloths : R.drawable.addcloths_gray);
    }

    public int getValue() {
        return value;
    }
}

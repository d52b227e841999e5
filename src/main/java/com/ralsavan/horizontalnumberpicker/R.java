package com.ralsavan.horizontalnumberpicker;

public final class R {
    public static final class attr {
        public static final int maxValue = 2130772226;
        public static final int minValue = 2130772225;
        public static final int minusButtonText = 2130772228;
        public static final int plusButtonText = 2130772227;
        public static final int repeatDelay = 2130772229;
        public static final int showLeadingZeros = 2130772231;
        public static final int stepSize = 2130772230;
        public static final int value = 2130772224;
    }

    public static final class drawable {
        public static final int addcloths = 2130837589;
        public static final int addcloths_gray = 2130837590;
        public static final int layout_border = 2130837737;
        public static final int removecloths = 2130837842;
        public static final int removecloths_gray = 2130837843;
    }

    public static final class id {
        public static final int button_minus = 2131624272;
        public static final int button_plus = 2131624274;
        public static final int l1 = 2131624114;
        public static final int text_value = 2131624273;
    }

    public static final class layout {
        public static final int horizontal_number_picker = 2130968658;
    }

    public static final class styleable {
        public static final int[] HorizontalNumberPicker = new int[]{2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231};
        public static final int HorizontalNumberPicker_maxValue = 2;
        public static final int HorizontalNumberPicker_minValue = 1;
        public static final int HorizontalNumberPicker_minusButtonText = 4;
        public static final int HorizontalNumberPicker_plusButtonText = 3;
        public static final int HorizontalNumberPicker_repeatDelay = 5;
        public static final int HorizontalNumberPicker_showLeadingZeros = 7;
        public static final int HorizontalNumberPicker_stepSize = 6;
        public static final int HorizontalNumberPicker_value = 0;
    }
}

package com.fenvaro.bueno;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): launches the launcher activity with the backend stand-in running,
 * answers the permission dialog, lets the splash run out, then prints the screen reached and its
 * visible texts and saves a PNG of it. Not part of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.startApp();
        if (screen == null) {
            System.out.println("No screen was reached after the splash.");
            return;
        }
        File png = new File("target/start.png");
        AppDriver.savePng(screen, png);
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}

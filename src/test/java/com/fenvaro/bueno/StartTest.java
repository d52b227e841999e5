/*
 * Robolectric tests of where app start leads, using the AppDriver helpers. A signed-out start
 * should open FirstScreenActivity showing "Sign In". Once a user has signed in, a fresh start
 * should open DrawerActivity with DashboardFragment in its content frame.
 */
package com.fenvaro.bueno;

import android.app.Activity;

import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.activities.FirstScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void signedOutTheSplashLeadsToTheFirstScreen() {
        Activity screen = AppDriver.startApp();
        assertEquals(FirstScreenActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("Sign In"));
    }

    @Test
    public void signedInTheSplashLeadsToTheDrawerShowingTheDashboard() {
        Activity drawer = AppDriver.newUserSignedIn("9000000101");
        assertEquals(DrawerActivity.class, drawer.getClass());
        // This second start checks that the sign-in made by newUserSignedIn is still in effect.
        Activity again = AppDriver.startApp();
        assertEquals(DrawerActivity.class, again.getClass());
        assertTrue(((DrawerActivity) again).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof com.fenvaro.bueno.fragments.DashboardFragment);
    }
}

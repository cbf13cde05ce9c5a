package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.rentafen.broker.widget.topappbar.TopAppBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The transitions hang on the Application that App was started with, so this runs in a sandbox of
 * its own (its own instrumentation config), where this test's Application is that one. The
 * JVM-wide crash handler that this sandbox's Application installs is put back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rentafen.broker.widget.topappbar")
public class TopAppBarTransitionTest {

    private static Thread.UncaughtExceptionHandler handlerBefore;

    @BeforeClass
    public static void keepHandler() {
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

    public static class BarActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TopAppBar(this));
        }
    }

    @Test
    public void activityWithABarSlidesInAndOutWithThePushAnimation() {
        ActivityController<BarActivity> controller = Robolectric.buildActivity(BarActivity.class).setup();
        BarActivity activity = controller.get();
        assertEquals(R.anim.broker_activity_push, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        activity.finish();
        controller.pause();
        assertEquals(R.anim.broker_activity_pop, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}

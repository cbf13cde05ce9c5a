package com.welvilia.qqzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startShowsTheSplashWithProdWhenNoEnvironmentIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QqzfApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();

        TextView environment = splash.findViewById(R.id.environment);
        assertEquals("PROD环境", environment.getText().toString());
    }
}

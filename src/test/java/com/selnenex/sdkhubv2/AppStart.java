package com.selnenex.sdkhubv2;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Android, here Robolectric, creates the Application from the manifest, then the
 * launcher activity; this prints what the consent screen shows and the app info the engine reads.
 * Not a test: run it with mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher:    " + screen.getClass().getName());
        System.out.println("Screen text: " + ((TextView) screen.findViewById(R.id.textviewDes)).getText());
        System.out.println("Buttons:     [" + ((TextView) screen.findViewById(R.id.ok)).getText()
                + "] [" + ((TextView) screen.findViewById(R.id.refuse)).getText() + "]");
        System.out.println("versionName: " + SelnenexSDKAPI.getVersionName());
        System.out.println("versionCode: " + SelnenexSDKAPI.getVersionCode());
        System.out.println("CHANNEL_ID:  " + SelnenexSDKAPI.getRuntimeString("CHANNEL_ID"));
        System.out.println("packageName: " + SelnenexSDKAPI.getRuntimeString("packageName"));
    }
}

/*
 * Resolves the launcher intent from the package manager and builds whatever activity it names, so
 * the check follows the manifest instead of a fixed class. After setup, one idle of the main
 * looper runs the work that was posted. It then prints the application class, activity class, last
 * loaded URL, progress and splash visibility, and it asserts nothing.
 */
package com.bravomex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher would and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bravomex.android");
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.webView);
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("url: " + shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        System.out.println("progress: " + ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        System.out.println("splash showing: " + activity.findViewById(R.id.layout_image).isShown());
    }
}

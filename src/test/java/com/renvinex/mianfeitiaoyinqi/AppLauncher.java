/*
 * Finds the launcher activity the manifest declares, starts it under Robolectric, then moves the
 * pager through three tabs and prints the shown, non-empty texts of each tab's fragment view.
 * run() gives background threads time to post back to the main looper between steps, and collect()
 * walks the view tree depth-first.
 */
package com.renvinex.mianfeitiaoyinqi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test (the test run leaves it out): README's start command runs it. It plays the host's
 * part: starts the manifest's launcher activity under Robolectric and prints each tab's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first matching activity; if the manifest declares none, get(0) throws and the
        // launch fails.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets requests started during setup post their answers before the pager is read.
        run();
        ViewPager pager = activity.findViewById(R.id.activity_second_pager);
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab, false);
            run();
            StringBuilder texts = new StringBuilder();
            collect(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView(), texts);
            System.out.println("tab " + tab + ":" + texts);
        }
    }

    /**
     * Ten rounds of a 50 ms sleep and a main-looper drain, about half a second in all, so work on
     * other threads can post back and then be run.
     */
    private static void run() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so nothing below it is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text goes in brackets with newlines turned to spaces, so a tab prints on one
            // line; a TunerView reading "A\n+0.0" prints as [A +0.0].
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

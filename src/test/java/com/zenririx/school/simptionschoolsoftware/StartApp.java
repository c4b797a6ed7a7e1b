package com.zenririx.school.simptionschoolsoftware;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command's host (README, "Start"): launches the launcher activity as a device would, waits until
 * the school info has loaded and prints what the screen shows. Not part of the test run.
 */
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        SecondActivityAllApp activity = Robolectric.buildActivity(SecondActivityAllApp.class).setup().get();
        View submit = activity.findViewById(R.id.sendbtn);
        waitUntil(() -> submit.getVisibility() == View.VISIBLE);
        System.out.println("---- " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

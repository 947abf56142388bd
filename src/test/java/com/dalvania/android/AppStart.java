package com.dalvania.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: Robolectric hosts the app with the backend stand-in running on this
 * machine. It launches IntroActivity and prints what the next screen shows once the version check
 * and login are done.
 */
public class AppStart extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent next = firstRun();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("\n== IntroActivity: version checked, logged in (api token saved: "
                + MyApplication.getSharedPreferences().contains("apiToken") + "), opened " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        System.out.println();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

package com.belribex.anycam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void resetPrefs() throws Exception {
        String[][] caches = {{"PrefsHelper", "instance"}, {"UnlockPrefs", "instance"}, {"SessionHelper", "preferences"}};
        for (String[] cache : caches) {
            java.lang.reflect.Field field = Class.forName("com.belribex.anycam." + cache[0]).getDeclaredField(cache[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static BackendStandIn backend() {
        BackendStandIn server = BackendStandIn.start();
        System.setProperty("anycam.server", server.baseUrl());
        return server;
    }

    @Test
    public void start() {
        BackendStandIn server = backend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        for (int step = 0; activity != null && step < 10; step++) {
            settle();
            print(activity);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        server.stop();
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f != null) {
                    out.append("\n   fragment ").append(f.getClass().getSimpleName())
                            .append(f.isHidden() ? " (hidden)" : " (shown)");
                }
            }
        }
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   text \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

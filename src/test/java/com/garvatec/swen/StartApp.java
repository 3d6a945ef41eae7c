package com.garvatec.swen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendStandIn;

/**
 * The app's start under Robolectric, its host here: the launcher activity as a phone would open it,
 * with the backend stand-in answering for the settings host. Prints the texts the home screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Listens on loopback port 443; on some systems, binding a port below 1024 needs extra
        // privileges.
        BackendStandIn backend = BackendStandIn.start(443);
        try {
            // the host's part: Android creates the providers that the manifest declares
            Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            // the home screen fetches its settings after 5 s
            for (int i = 0; i < 8; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(500);
            }
            // Runs the callbacks that those answers posted.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + home.get().getTitle());
            print(home.get().getWindow().getDecorView());
            home.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

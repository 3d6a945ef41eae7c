/*
 * Robolectric tests for premium: the purchase screen reached from the drawer, a purchase recorded
 * through BillingClient before the home page starts, and a stored premium flag the store does not
 * back up. AsyncTasks wait on a paused executor until idle() runs them and then advances the main
 * looper. The home page is returned as a controller so a test can pause and resume it. Each test
 * checks the premium state through the isPremium and premiumType preferences, and through what the
 * screens enable or show.
 */
package com.garvatec.swen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garvatec.swen.billing.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Queued AsyncTask work runs only inside idle().
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private void idle() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Looked up on each call, always returning the application's default preferences.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Returns the controller rather than the activity, so a test can drive pause and resume
     * afterwards.
     */
    private ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home;
    }

    // taps a drawer item and returns the screen it starts
    private static Intent drawer(HomeActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Removes the started intent from the queue, so the test can build that screen from it.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void purchaseScreenListsProductsAndFlowEndsUnpaid() {
        HomeActivity home = startHome().get();
        Intent intent = drawer(home, R.id.nav_premium);
        // The premium drawer item opens the billing MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Activity purchase = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Products are listed only after the billing work has run.
        idle();

        ViewGroup list = purchase.findViewById(R.id.inventoryList);
        assertEquals(4, list.getChildCount()); // heading and one item per product
        // The order is lifetime, monthly, then yearly, matching the titles below.
        String[] prices = {"SEK 149.00", "SEK 19.00", "SEK 99.00"};
        int[] titles = {R.string.premium_life, R.string.premium_monthly, R.string.premium_yearly};
        for (int i = 0; i < 3; i++) {
            // Child 0 is the heading, so product i is child i + 1.
            View item = list.getChildAt(i + 1);
            assertEquals(prices[i], ((TextView) item.findViewById(R.id.skuPrice)).getText().toString());
            // Checked with startsWith because the title can have more text after the product name.
            assertTrue(((TextView) item.findViewById(R.id.skuTitle)).getText().toString()
                    .startsWith(purchase.getString(titles[i])));
            assertTrue(item.isEnabled());
        }

        // The lifetime item (child 1) is tapped.
        list.getChildAt(1).performClick();
        Intent flow = shadowOf(purchase).getNextStartedActivity();
        // The purchase flow starts the billing library's proxy activity with the product id
        // "life1".
        assertEquals("com.android.billingclient.api.ProxyBillingActivity", flow.getComponent().getClassName());
        assertEquals("life1", flow.getStringExtra("sku"));
        // No result is delivered, so the flow ends the way a cancel does.
        idle();

        // cancelled: nothing bought, still for sale, still free
        assertTrue(list.getChildAt(1).isEnabled());
        assertFalse(prefs().getBoolean("isPremium", true));
    }

    @Test
    public void recordedPurchaseMakesHomePremiumAndRemovesAds() {
        // The purchase is recorded before the home page starts, so startup finds it.
        BillingClient.recordPurchase(app, "life1");
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();

        // Startup writes the premium flag and the product bought.
        assertTrue(prefs().getBoolean("isPremium", false));
        assertEquals("life1", prefs().getString("premiumType", ""));
        // acknowledged, so the store does not refund it
        boolean[] acknowledged = {false};
        // The purchase is queried again through a fresh client, and the callback copies its
        // acknowledged flag.
        BillingClient.newBuilder(app).build().queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (result, purchases) -> acknowledged[0] = purchases.get(0).isAcknowledged());
        // The query result is delivered only after idle().
        idle();
        assertTrue(acknowledged[0]);
        // The ad bar is left empty for premium users.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adBar)).getChildCount());
        // The drawer title shows the premium state after the page is paused and resumed.
        controller.pause().resume();
        assertEquals("Premium!", ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_premium).getTitle().toString());

        // bought items can't be bought again
        Activity purchase = Robolectric.buildActivity(MainActivity.class, drawer(home, R.id.nav_premium)).setup().get();
        idle();
        ViewGroup list = purchase.findViewById(R.id.inventoryList);
        // The bought lifetime item is disabled, while the monthly item stays for sale.
        assertFalse(list.getChildAt(1).isEnabled());
        assertTrue(list.getChildAt(2).isEnabled());
    }

    @Test
    public void unpaidStoreClearsStalePremiumAndRestoreFindsNothing() {
        // A premium state that the store does not back up is stored before startup.
        prefs().edit().putBoolean("isPremium", true).putString("premiumType", "year1").commit();
        HomeActivity home = startHome().get();
        // Startup clears both the flag and the product type, because the store reports no
        // purchase.
        assertFalse(prefs().getBoolean("isPremium", true));
        assertEquals("", prefs().getString("premiumType", null));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(home, R.id.nav_settings))
                .setup().get();
        idle();
        // Restore is offered to users who are not premium.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.RestoreTV).getVisibility());
        settings.findViewById(R.id.RestoreTV).performClick();
        // A restore that finds nothing shows the nothingFound toast and opens a dialog.
        assertEquals(app.getString(R.string.nothingFound), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

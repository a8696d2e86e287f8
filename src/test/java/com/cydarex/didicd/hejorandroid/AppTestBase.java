/*
 * Gives every test a fresh station server and points the app's endpoints at it, then offers
 * helpers to launch screens, follow clicks into new screens, feed location fixes, read list rows
 * and wait for network results. Recorded WeChat requests are cleared first so assertions on
 * WXAPIFactory.SENT see only the current test's sends. Network replies arrive through the main
 * looper, so helpers that expect them idle it, and waitFor keeps idling until a condition holds.
 */
package com.cydarex.didicd.hejorandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cydarex.didicd.hejorandroid.util.ApiConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stationserver.StationServer;

/** Starts the station server stand-in, points ApiConfig at it and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StationServer server;
    protected Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps data changed by one test from reaching the next; stopServer
        // shuts it after each test.
        server = new StationServer();
        // The ApiConfig fields are static and are rewritten here before any activity starts,
        // because screens read them when they build requests.
        ApiConfig.baseUrl = server.url();
        ApiConfig.uploadUrl = server.url() + "system/upload";
        ApiConfig.staListUrl = server.url() + "getlist/staList";
        ApiConfig.addOneUrl = server.url() + "getlist/staList/addOne";
        WXAPIFactory.SENT.clear();
        // A nonzero supported API level lets sharing proceed; a test can set it to 0 so the app
        // behaves as if WeChat were missing.
        WXAPIFactory.supportApi = 0x21020001;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void giveFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Feeds the fix through the shadow location manager to any listener registered on the GPS
        // provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Opens the manifest's launcher activity as the home screen does. */
    protected Activity launch() throws Exception {
        // The class is resolved by name from the intent's component, so tests start whatever
        // activity the manifest declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its views are
        // laid out and clickable.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        // Idling first runs queued main-thread work, so a click that posts its startActivity is
        // seen; the result is null when nothing was started.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view, checks that it starts the given screen and opens it. */
    protected static <T extends Activity> T follow(Activity from, int viewId, Class<T> type) {
        return followController(from, viewId, type).get();
    }

    /** Like follow, but keeps the controller so that a test can re-create the screen. */
    protected static <T extends Activity> ActivityController<T> followController(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent intent = next(from);
        // Fails the test if the click opened any screen other than the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row of the station list as the screen shows it: name, address, distance. */
    protected static String rows(ListView list) {
        // Forces the list to build its child views; a list that was never laid out has no children
        // to read.
        shadowOf(list).populateItems();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.list_staInfo_name, R.id.list_item_adress, R.id.list_staInfo_distance}) {
                // Cells are joined by spaces and each row ends with a newline after the distance,
                // giving lines like name, address, 3.0公里.
                rows.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(id == R.id.list_staInfo_distance ? "\n" : " ");
            }
        }
        return rows.toString();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
        // assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}

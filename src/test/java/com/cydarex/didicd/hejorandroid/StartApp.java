/*
 * Runs the app once as a launch would and prints what the home screen lists, for inspection by eye
 * rather than assertions.
 */
package com.cydarex.didicd.hejorandroid;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

/**
 * Starts the app as Android would, under Robolectric; not part of the test suite. Run it with
 * mvn -q test -Dtest=StartApp
 * The station server stand-in starts, ApiConfig points at it, the device gets a location fix,
 * the manifest's launcher activity opens, and each row of its list is printed as it shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Location defaults to 31.2330, 121.4737 and can be changed with -Dlat and -Dlng on the
        // command line.
        giveFix(Double.parseDouble(System.getProperty("lat", "31.2330")), Double.parseDouble(System.getProperty("lng", "121.4737")));
        Activity main = launch();
        ListView list = (ListView) main.findViewById(R.id.station_list);
        // Waits until the station request has answered and filled the list.
        waitFor(() -> list.getCount() > 0);
        System.out.print(main.getClass().getSimpleName() + " lists:\n" + rows(list));
    }
}

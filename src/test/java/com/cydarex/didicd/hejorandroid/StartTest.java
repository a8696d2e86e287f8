/*
 * Checks the home screen end to end: a location fix brings in the server's nearby stations, rows
 * open details or navigation, stations lacking a usable distance show none, and a non-JSON body
 * parses to null.
 */
package com.cydarex.didicd.hejorandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydarex.didicd.hejorandroid.adapter.StationAdapter;
import com.cydarex.didicd.hejorandroid.model.StaLists;
import com.cydarex.didicd.hejorandroid.util.JsonUtil;
import com.cydarex.didicd.hejorandroid.view.StaInfoActivity;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void launcherListsNearbyStationsAndOpensThem() throws Exception {
        giveFix(31.2330, 121.4737);
        Activity main = launch();
        ListView list = (ListView) main.findViewById(R.id.station_list);
        // All three stations the server holds come back for this fix.
        waitFor(() -> list.getCount() == 3);
        // The expected text pins the adapter's distance formatting: 289.0米 for the nearest station
        // and 3.0公里 for the other two.
        assertEquals("人民广场充电站 黄浦区人民大道120号 289.0米\n"
                + "陆家嘴充电站 浦东新区世纪大道100号 3.0公里\n"
                + "静安寺充电站 静安区南京西路1686号 3.0公里\n", rows(list));

        // Row 1 is the second station; its whole object must arrive in the details intent.
        shadowOf(list).performItemClick(1);
        Intent info = next(main);
        assertEquals(StaInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("陆家嘴充电站", ((StaLists) info.getSerializableExtra("sta")).staName);

        // The navigation button inside row 2, through its position tag, targets the third station.
        View row = list.getChildAt(2);
        row.findViewById(R.id.list_staInfo_nav).performClick();
        Intent nav = next(main);
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertEquals("geo:31.2236,121.4454", nav.getData().toString());
    }

    @Test
    public void stationWithoutDistanceShowsNone() throws Exception {
        Activity main = launch();
        ListView list = (ListView) main.findViewById(R.id.station_list);
        // One station has no distance field and the other a non-numeric value; both must leave the
        // distance blank in the list and on the details screen.
        StaLists[] stations = (StaLists[]) JsonUtil.parseJson("[{\"staName\":\"外滩充电站\",\"staAddress\":\"中山东一路1号\"},"
                + "{\"staName\":\"新天地充电站\",\"staAddress\":\"马当路245号\",\"staDistance\":\"未知\"}]", StaLists[].class);
        ((StationAdapter) list.getAdapter()).setStations(Arrays.asList(stations));
        // setStations above replaces the rows without any network call, and rows reads them back.
        assertEquals("外滩充电站 中山东一路1号 \n新天地充电站 马当路245号 \n", rows(list));
        for (StaLists station : stations) {
            StaInfoActivity info = open(StaInfoActivity.class, new Intent().putExtra("sta", station));
            assertEquals(station.staName + "|", text(info, R.id.staInfo_name) + "|" + text(info, R.id.staInfo_distance));
        }
    }

    @Test
    public void malformedJsonParsesToNull() {
        // MainActivity relies on this null to keep its current rows when the server answers with
        // an error page.
        assertNull(JsonUtil.parseJson("<html>502 Bad Gateway</html>", StaLists[].class));
    }
}

/*
 * Shows stations near the device's location and routes the home buttons to other screens. onCreate
 * binds the list adapter to the stations list, wires the clicks and starts the location client;
 * each location it reports calls loadStations, whose response replaces the list and hands it to
 * the adapter. Row clicks open the station's details, a row's navigation button reaches click and
 * opens a geo URI, and the mine button chooses between the account page and login from what
 * WXEntryActivity saved in the didicd preferences.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydarex.didicd.hejorandroid.R;
import com.cydarex.didicd.hejorandroid.adapter.StationAdapter;
import com.cydarex.didicd.hejorandroid.model.StaLists;
import com.cydarex.didicd.hejorandroid.net.RequestHelper;
import com.cydarex.didicd.hejorandroid.util.ApiConfig;
import com.cydarex.didicd.hejorandroid.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页：定位后列出附近的网点
 */
public class MainActivity extends Activity implements View.OnClickListener, StationAdapter.OnNavClickListener {
    /**
     * Rows currently shown; row clicks and navigation clicks index into it, so it must stay the
     * same list the adapter was last given.
     */
    private List<StaLists> stations = new ArrayList<StaLists>();
    private StationAdapter stationAdapter;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView stationList = (ListView) findViewById(R.id.station_list);
        // The adapter starts with the empty list and gets this activity as its navigation
        // listener, which it calls through click.
        stationAdapter = new StationAdapter(getLayoutInflater(), stations, this);
        stationList.setAdapter(stationAdapter);
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, StaInfoActivity.class);
                // The station is passed whole as a serializable extra under the key sta, which the
                // details screen reads.
                intent.putExtra("sta", stations.get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.main_mine).setOnClickListener(this);
        findViewById(R.id.main_share).setOnClickListener(this);
        findViewById(R.id.main_upload).setOnClickListener(this);
        findViewById(R.id.main_scwd).setOnClickListener(this);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Every reported location triggers a fresh request, so a later fix replaces the
                // rows loaded for an earlier one.
                loadStations(location.getLatitude(), location.getLongitude());
            }
        });
        locationClient.start();
    }

    //获取定位点附近的网点
    private void loadStations(double lat, double lng) {
        // Doubles are appended with Java's default formatting, so a fix at 31.2330, 121.4737 gives
        // ?lat=31.233&lng=121.4737.
        String url = ApiConfig.staListUrl + "?lat=" + lat + "&lng=" + lng;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // parseJson returns null for a body that is not a station array, such as an HTML
                // error page, and then the current rows are left as they are.
                StaLists[] result = (StaLists[]) JsonUtil.parseJson(json, StaLists[].class);
                if (result != null) {
                    // A new list is built and both the field and the adapter switch to it, keeping
                    // row positions in step with the data.
                    stations = new ArrayList<StaLists>(Arrays.asList(result));
                    stationAdapter.setStations(stations);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list keeps whatever it showed before.
                Log.v("MainActivity", "===========VolleyError=========" + error);
            }
        });
        RequestHelper.addRequest(request, this);
    }

    @Override
    public void click(View v) {
        // The adapter must have tagged the clicked navigation button with its row position as an
        // Integer; that index selects the station.
        StaLists station = stations.get((Integer) v.getTag());
        // The station's lat and lng strings go into the URI as they stand, e.g.
        // geo:31.2236,121.4454, for any installed map app to handle.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + station.lat + "," + station.lng)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_mine) {
            SharedPreferences sp = getSharedPreferences("didicd", MODE_PRIVATE);
            // An empty nickname, the default when nothing was saved, means no login yet, so the
            // login screen opens instead.
            String nickname = sp.getString("nickname", "");
            if (nickname.length() > 0) {
                Intent intent = new Intent(this, MineActivity.class);
                intent.putExtra("nickname", nickname);
                // The other account fields are passed as stored, or null when a key is missing.
                intent.putExtra("headimgurl", sp.getString("headimgurl", null));
                intent.putExtra("openid", sp.getString("openid", null));
                intent.putExtra("userphone", sp.getString("userphone", null));
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (id == R.id.main_share) {
            startActivity(new Intent(this, ShareUsActivity.class));
        } else if (id == R.id.main_upload) {
            startActivity(new Intent(this, UpLoadShop.class));
        } else if (id == R.id.main_scwd) {
            startActivity(new Intent(this, SCWDActivity.class));
        }
    }
}

/*
 * Shows the details of one charging station passed in the "sta" intent extra and turns taps into
 * actions. Those actions are a geo map intent for navigation, the error-report screen with the
 * same station, a share through WxShareHelper, a direct call, and back. onCreate reads the station
 * first, wires the listeners, then populateInfo fills the labels; onClick reads the same staData
 * field. The launching screen must supply the extra, since neither populateInfo nor onClick checks
 * staData for null.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydarex.didicd.hejorandroid.R;
import com.cydarex.didicd.hejorandroid.util.ApiConfig;
import com.cydarex.didicd.hejorandroid.model.StaLists;
import com.cydarex.didicd.hejorandroid.wxapi.WxShareHelper;

public class StaInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate and read by populateInfo and by the navigation, error-report and call
     * branches of onClick.
     */
    private StaLists staData;
    private TextView phoneView;
    private Button navButton;
    private Button errorButton;
    private Button shareButton;
    private ImageView callView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        staData = (StaLists) intent.getSerializableExtra("sta");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sta_info);

        navButton = (Button) findViewById(R.id.staInfo_nav_btn);
        navButton.setOnClickListener(this);
        errorButton = (Button) findViewById(R.id.staInfo_error_btn);
        errorButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.staInfo_share_btn);
        shareButton.setOnClickListener(this);
        callView = (ImageView) findViewById(R.id.staInfo_call);
        callView.setOnClickListener(this);
        // The staInfo_fx view and the share button run the same share code in onClick.
        findViewById(R.id.staInfo_fx).setOnClickListener(this);
        findViewById(R.id.btn_back_sta_info).setOnClickListener(this);


        // Runs after setContentView because populateInfo looks up the layout's text views.
        populateInfo();//填充页面显示信息
    }

    private void populateInfo() {//向页面写入网点信息
        TextView staName = (TextView) findViewById(R.id.staInfo_name);
        TextView staAdrs = (TextView) findViewById(R.id.staInfo_adress);
        TextView workTime = (TextView) findViewById(R.id.staInfo_time);
        TextView staDisV = (TextView) findViewById(R.id.staInfo_distance);
        // Up to 1000 is shown in metres and anything above in kilometres. Math.rint rounds to a
        // whole number, half to even, and keeps the ".0": 1500 gives "2.0公里" and 800 gives
        // "800.0米". A missing or non-numeric distance shows none.
        try {
            Double staDis = Double.valueOf(staData.getStaDistance());
            if (staDis > 1000) {
                staDis = staDis / 1000.0;
                staDisV.setText(Math.rint(staDis) + "公里");
            } else {
                staDisV.setText(Math.rint(staDis) + "米");
            }
        } catch (NullPointerException | NumberFormatException e) {
            // the layout's empty text stays
        }
        phoneView = (TextView) findViewById(R.id.staInfo_phone);
        phoneView.setText(staData.getTel());
        staName.setText(staData.getStaName());
        staAdrs.setText(staData.getStaAddress());
        // With no start time the opening-hours label keeps the layout's text; otherwise start and
        // end are joined with a hyphen.
        if (staData.getStartTime() != null)
            workTime.setText(staData.getStartTime() + "-" + staData.getEndTime());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.staInfo_nav_btn) {
            // Builds a "geo:lat,lng" URI, e.g. lat 30.6 and lng 104.1 give "geo:30.6,104.1", and
            // leaves the choice of map app to the system.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + staData.lat + "," + staData.lng));
            startActivity(intent);
        } else if (id == R.id.staInfo_error_btn) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The error screen receives the station under the key "staInfo", not the "sta" key
            // this screen reads.
            bundle.putSerializable("staInfo", staData);
            intent.putExtras(bundle);
            intent.setClass(this, StaErrorActivity.class);
            startActivity(intent);
        } else if (id == R.id.staInfo_share_btn) {
            String url = ApiConfig.baseUrl;
            // The logo is decoded again on each press; the share carries the base URL, the logo
            // and a fixed title and description, nothing about this station.
            Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
            WxShareHelper.getInstance(StaInfoActivity.this).share(true, url, "滴滴充电", "滴滴充电", imageData);
        } else if (id == R.id.staInfo_call) {
            String tel = staData.getTel();
            // A null or empty number does nothing; ACTION_CALL dials at once without a dialer step
            // and needs the CALL_PHONE permission.
            if (tel != null && tel.length() != 0) {
                String num = "tel:" + tel;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse(num));
                startActivity(intent);
            }
        } else if (id == R.id.staInfo_fx) {
            String url = ApiConfig.baseUrl;
            Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
            WxShareHelper.getInstance(StaInfoActivity.this).share(true, url, "滴滴充电", "滴滴充电", imageData);
        } else if(id==R.id.btn_back_sta_info){
            finish();
        }
    }
}

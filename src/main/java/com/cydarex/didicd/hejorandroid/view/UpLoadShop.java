/*
 * Collects a new charging station from a form and posts it to the server. Five toggle buttons flip
 * their own flags and backgrounds, and the start and end labels open a time picker that writes
 * into the tapped label. Picking images shows the first one and uploads it at once, storing the
 * reply as staImg in shopParams. The location button starts a location client whose listener fills
 * latitude, longitude and the address field. Submit checks name and address, adds the form to
 * shopParams and posts it, so the image reply and a location fix must arrive first to be sent.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.byl.imageselector.MultiImageSelectorActivity;
import com.cydarex.didicd.hejorandroid.R;
import com.cydarex.didicd.hejorandroid.net.RequestHelper;
import com.cydarex.didicd.hejorandroid.util.ApiConfig;
import com.cydarex.didicd.hejorandroid.util.ResponseCallback;
import com.cydarex.didicd.hejorandroid.util.UploadHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UpLoadShop extends Activity implements View.OnClickListener {
    Button toggleButton1;
    Button toggleButton2;
    Button toggleButton3;
    Button toggleButton4;
    Button toggleButton5;
    /**
     * Only the first toggle starts selected; each listener in onCreate flips its flag and swaps
     * the background between button_selected and bgg.
     */
    boolean button1Selected =true;
    boolean button2Selected;
    boolean button3Selected;
    boolean button4Selected;
    boolean button5Selected;
    TextView startTimeView;
    TextView endTimeView;
    /**
     * Which of the two time labels the next picked time goes into; set just before the picker is
     * shown and read by TimePickerFragment.onTimeSet.
     */
    TextView selectedTimeView;
    ImageView addImageView;
    EditText addressEdit;
    Button submitButton;
    ImageButton locationButton;
    private MapView mapView =null;
    private BaiduMap baiduMap;
    private LocationClient locationClient=null;
    /**
     * One listener instance is registered with every client that startLocating creates.
     */
    private BDLocationListener locationListener=new LocationReceiver();
    /**
     * Both stay 0.0 until a location fix arrives, and submitShop sends them as they are, so a
     * submit before locating sends "0.0".
     */
    private double latitude;
    private double longitude;
    private String address;
    private ProgressDialog progressDialog;
    private StringRequest uploadRequest;
    /**
     * Filled by submitShop with the form fields and by the image upload callback with staImg; the
     * request's getParams hands over this same map.
     */
    private Map<String, String> shopParams;
    private ArrayList<String> selectedImagePaths;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadshop);
shopParams=new HashMap<String, String>();
        toggleButton1= (Button) findViewById(R.id.button1);
        toggleButton2= (Button) findViewById(R.id.button2);
        toggleButton3= (Button) findViewById(R.id.button3);
        toggleButton4= (Button) findViewById(R.id.button4);
        toggleButton5= (Button) findViewById(R.id.button5);

        toggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button1Selected = !button1Selected;
                if (button1Selected) {
                    toggleButton1.setBackgroundResource(R.drawable.button_selected);
                } else {
                    toggleButton1.setBackgroundResource(R.drawable.bgg);
                }
            }
        });
        toggleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button2Selected = !button2Selected;
                if (button2Selected) {
                    toggleButton2.setBackgroundResource(R.drawable.button_selected);
                } else {
                    toggleButton2.setBackgroundResource(R.drawable.bgg);
                }
            }
        });
        toggleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button3Selected = !button3Selected;
                if (button3Selected) {
                    toggleButton3.setBackgroundResource(R.drawable.button_selected);
                } else {
                    toggleButton3.setBackgroundResource(R.drawable.bgg);
                }
            }
        });
        toggleButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button4Selected = !button4Selected;
                if (button4Selected) {
                    toggleButton4.setBackgroundResource(R.drawable.button_selected);
                } else {
                    toggleButton4.setBackgroundResource(R.drawable.bgg);
                }
            }
        });
        toggleButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button5Selected = !button5Selected;
                if (button5Selected) {
                    toggleButton5.setBackgroundResource(R.drawable.button_selected);
                } else {
                    toggleButton5.setBackgroundResource(R.drawable.bgg);
                }
            }
        });
        startTimeView= (TextView) findViewById(R.id.start_time);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTimeView=startTimeView;
                DialogFragment newFragment = new TimePickerFragment();
                newFragment.show(getFragmentManager(), "timePicker");
            }
        });
        endTimeView= (TextView) findViewById(R.id.end_time);
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTimeView=endTimeView;
                DialogFragment newFragment = new TimePickerFragment();
                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        addImageView= (ImageView) findViewById(R.id.addimage);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpLoadShop.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 9);
                // 选择模式
                intent.putExtra("select_count_mode", 0);
// Request code 2 is the one onActivityResult checks for.
startActivityForResult(intent,2);
            }
        });
        submitButton= (Button) findViewById(R.id.submit_sta);
        submitButton.setOnClickListener(this);
        locationButton= (ImageButton) findViewById(R.id.self_location);
        locationButton.setOnClickListener(this);
        // The map view is only used once the location button is pressed.
        mapView= (MapView) findViewById(R.id.location_map);
        findViewById(R.id.btn_back_upload).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A time picker shown when the screen is re-created writes into the view kept here.
        if(selectedTimeView!=null){
            outState.putInt("selectedTimeView",selectedTimeView.getId());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If no view was kept the key is missing, the default NO_ID makes findViewById return null
        // and selectedTimeView stays null.
        selectedTimeView=(TextView)findViewById(savedInstanceState.getInt("selectedTimeView",View.NO_ID));
    }

    @Override
    protected void onDestroy() {
        // A started client goes on reporting to this screen until it is stopped.
        if(locationClient!=null){
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the earlier image and any staImg already stored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            // Only the first path is decoded, at full size.
            Bitmap imageBitmap=BitmapFactory.decodeFile(selectedImagePaths.get(0));
            addImageView.setImageBitmap(imageBitmap);
            // The upload starts right away and runs apart from submit; its reply lands in
            // shopParams only when it succeeds.
            uploadImage(imageBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.submit_sta){
            submitShop();
        }else if(id==R.id.self_location){
            startLocating();
        }else if(id==R.id.btn_back_upload){
            finish();
        }
    }

    /**
     * Turns on the map's location layer and starts a fresh client; results arrive in
     * LocationReceiver, and onDestroy stops the last client.
     */
    private void startLocating() {
        mapView.showZoomControls(false);
        // The map is fetched on the first press and reused afterwards.
        if(baiduMap==null){
            baiduMap=mapView.getMap();
            //开启定位图层
        }
        baiduMap.setMyLocationEnabled(true);
        // A press replaces the client that an earlier press started, so that one is stopped first.
        if(locationClient!=null){
            locationClient.stop();
        }
        locationClient =new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        //设置定位参数
        configureLocation();
        //开启定位
        locationClient.start();

    }

    private void configureLocation() {
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the bd09ll system, and asking for the address gives
        // LocationReceiver the text it writes into the address field.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        // Options are set on the client before startLocating calls start, so configureLocation
        // must run after the client is created.
        locationClient.setLocOption(option);
    }

    private void submitShop() {
        String staName=((EditText)findViewById(R.id.shopnameeditview)).getText().toString();
        // The same field the location listener writes, so a located address can be submitted as is
        // or edited first.
        addressEdit=(EditText)findViewById(R.id.shopaddresseditview);
        String staAddress=addressEdit.getText().toString();
        String tel=((EditText)findViewById(R.id.shopteleditview)).getText().toString();
        String startTime=((TextView)findViewById(R.id.start_time)).getText().toString();
        String endTime=((TextView)findViewById(R.id.end_time)).getText().toString();
        String depict=((EditText)findViewById(R.id.simpledepict)).getText().toString();
        // Only name and address are required; phone, description and the two time labels are sent
        // even when empty or still showing the layout's text.
        if(staName.length()==0||staAddress.length()==0){
            Toast toast=Toast.makeText(this,"网点名称或地址不能为空",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 20, 80);
            toast.show();
        }else{
            shopParams.put("staName",staName);
            shopParams.put("staAddress",staAddress);
            shopParams.put("staAddressNote",depict);
            shopParams.put("tel",tel);
            shopParams.put("startTime",startTime);
            shopParams.put("endTime",endTime);
            // Double.toString gives, e.g., "30.657" for 30.657, or "0.0" if no fix has arrived.
            shopParams.put("lat",Double.toString(latitude));
            shopParams.put("lng",Double.toString(longitude));
            uploadShop();
        }

    }

    /**
     * Builds a POST to addOneUrl whose form body comes from shopParams and queues it through
     * RequestHelper.
     */
    private void uploadShop() {
        // Both callbacks dismiss this dialog; on success the screen also closes.
        progressDialog = ProgressDialog.show(this, null, "正在上传");
        uploadRequest = new StringRequest(Request.Method.POST, ApiConfig.addOneUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求结果:" + response);
                progressDialog.dismiss();
                Toast toast=Toast.makeText(UpLoadShop.this,"上传网点成功",Toast.LENGTH_SHORT);
                toast.show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求错误:" + error.toString());
                // On failure the screen stays open with the form filled, so submit can be pressed
                // again.
                Toast toast=Toast.makeText(UpLoadShop.this,"上传网点失败",Toast.LENGTH_SHORT);
                toast.show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this when it builds the body, so staImg is sent only if the image
                // upload finished before then.
                return shopParams;
            }
        };
        RequestHelper.addRequest(uploadRequest,this);
    }

    /**
     * Inner (non-static) so it can write the activity's fields; each fix overwrites latitude,
     * longitude and the address field, replacing anything typed there.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude=location.getLatitude();
            longitude=location.getLongitude();
            address=location.getAddrStr();
            addressEdit= (EditText) findViewById(R.id.shopaddresseditview);
            addressEdit.setText(address);
        }
    }
    /**
     * The class is static so the framework can re-create it, and onTimeSet reaches
     * selectedTimeView through the activity.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on the current hour and minute, in 24-hour mode when the device
            // uses it.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Hour and minute are joined without zero padding, so 9 and 5 give "9:5"; the cast
            // requires the host activity to be UpLoadShop.
            Log.d("onTimeSet", "hourOfDay: " + hour + "Minute: " + minute);
((UpLoadShop)getActivity()).selectedTimeView.setText(hour+":"+minute);
        }
    }
    /**
     * Sends the bitmap through UploadHelper; on success the reply string becomes staImg, replacing
     * an earlier one, and on failure staImg keeps its earlier value or stays absent while submit
     * still works.
     */
    public void uploadImage(Bitmap bitmap){
        UploadHelper.uploadImage(bitmap, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                shopParams.put("staImg",response);
                Toast.makeText(UpLoadShop.this,"上传成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("UpLoadShop","==========="+"VolleyError"+"========="+error);
                Toast.makeText(UpLoadShop.this,"上传失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

}

/*
 * Shows the details of one station passed in by the previous screen for an error report. onCreate
 * reads a StaLists from the Intent extra staInfo, sets the layout, then calls bindStaInfo.
 * bindStaInfo must run after setContentView, because it looks up views in that layout. It shows
 * the station's phone, name and hours and registers the cancel and confirm buttons. onClick closes
 * the screen on cancel or back.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydarex.didicd.hejorandroid.R;
import com.cydarex.didicd.hejorandroid.model.StaLists;

/**
 * 报错
 */
public class StaErrorActivity extends Activity implements View.OnClickListener {
    private StaLists staInfo;
    private Button cancelButton;
    private Button  confirmButton;
    private TextView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取从上个页面传递过来的电站数据 转换成对应字段
        Intent intent = getIntent();
        // Callers must put a StaLists under the key staInfo, because bindStaInfo calls its getters
        // without a null check.
        staInfo = (StaLists) intent.getSerializableExtra("staInfo");
        // 加载视图
        setContentView(R.layout.activity_sta_error);
        findViewById(R.id.btn_back_sta_err).setOnClickListener(this);
        // 绑定电站信息
        bindStaInfo();

    }
//将电站信息绑定到视图
    private void bindStaInfo() {
        TextView staInfoName = (TextView) findViewById(R.id.error_staInfo_name);
        TextView staInfoTime = (TextView) findViewById(R.id.error_staInfo_time);
        cancelButton=(Button)findViewById(R.id.sta_error_cancel_btn);
        cancelButton.setOnClickListener(this);
        confirmButton=(Button)findViewById(R.id.sta_error_confirm_btn);
        confirmButton.setOnClickListener(this);
        phoneView=(TextView)findViewById(R.id.error_staInfo_phone);
        phoneView.setText(staInfo.getTel());
        staInfoName.setText(staInfo.getStaName());
        if (staInfo.getStartTime() != null) {
            // For example, startTime 08:00 and endTime 22:00 give 08:00-22:00. When startTime is
            // null nothing is set, and the layout's own text stays.
            staInfoTime.setText(staInfo.getStartTime() + "-" + staInfo.getEndTime());
        }
    }

    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Cancel and back both just close the screen, so no report data is kept.
        switch (buttonId) {
            case R.id.sta_error_cancel_btn:
                finish();
                break;
            case R.id.sta_error_confirm_btn:
                break;
            case R.id.btn_back_sta_err:
                finish();
                break;
        }
    }
}

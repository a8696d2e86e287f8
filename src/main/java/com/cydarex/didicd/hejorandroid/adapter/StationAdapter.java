/*
 * Shows charging-station records in a list, filling each row with name, address and a rounded
 * distance. Each row's navigation button carries its row position as a tag. Clicks go through this
 * adapter's onClick to the OnNavClickListener given at construction, so the host can find the
 * station by position. setStations swaps the backing list and redraws.
 */
package com.cydarex.didicd.hejorandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cydarex.didicd.hejorandroid.R;
import com.cydarex.didicd.hejorandroid.model.StaLists;

import java.util.List;

/**
 * 站点信息列表adapter
 */
public class StationAdapter extends BaseAdapter implements View.OnClickListener {

    //导航按钮点击事件接口
    public interface OnNavClickListener {
        /**
         * Receives the pressed navigation button; its tag holds the Integer row position set in
         * getView.
         */
        void click(View v);
    }

    private List<StaLists> stations;
    private LayoutInflater inflater;
    private Button navButton;
    private OnNavClickListener listener;

    public StationAdapter(LayoutInflater inflater, List<StaLists> stations, OnNavClickListener listener) {
        this.stations = stations;
        this.inflater = inflater;
        this.listener = listener;
    }

    public int getCount() {
        return stations.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    //填充数据
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so any field left unset below keeps the layout's
        // default text, such as the distance when it is missing.
        convertView = inflater.inflate(R.layout.list_item_sta, null);
        StaLists station = stations.get(position);

        //从view中取得控件对象
        TextView txtStaName = (TextView) convertView.findViewById(R.id.list_staInfo_name);
        TextView txtStaAddress = (TextView) convertView.findViewById(R.id.list_item_adress);
        TextView txtStaDistance = (TextView) convertView.findViewById(R.id.list_staInfo_distance);
        navButton = (Button) convertView.findViewById(R.id.list_staInfo_nav);
        // The position tag lets one shared click handler tell which station's button was pressed.
        navButton.setTag(position);
        navButton.setOnClickListener(this);

        try {
            // The value is shown in meters: "2600" is over 1000, becomes 2.6, rounds to 3.0 and
            // shows "3.0公里"; "850.4" shows "850.0米"; exactly 1000 stays in meters.
            Double distance = Double.valueOf(station.getStaDistance());
            if (distance > 1000) {
                Double d = distance / 1000;
                txtStaDistance.setText(Math.rint(d) + "公里");
            } else {
                txtStaDistance.setText(Math.rint(distance) + "米");
            }
        } catch (NullPointerException | NumberFormatException e) {
            // 数据中无距离或距离不是数字:不显示距离
        }

        txtStaName.setText(station.getStaName());
        txtStaAddress.setText(station.getStaAddress());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.list_staInfo_nav:
                listener.click(v);
                break;
        }
    }

    public void setStations(List<StaLists> stations) {
        this.stations = stations;
        // Makes the attached list view call getCount and getView again against the new list.
        notifyDataSetChanged();
    }
}

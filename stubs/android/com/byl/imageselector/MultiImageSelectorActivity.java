// Stand-in for the image picker library's MultiImageSelectorActivity: lists the image files in
// the device's Pictures folder; in select_count_mode 0 a tap returns that one path in
// "select_result" with RESULT_OK.
package com.byl.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only files directly in Pictures are listed, where the real picker reads the whole media
        // store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Other modes ignore taps, where the real picker lets several images be chosen.
                if (getIntent().getIntExtra("select_count_mode", 1) == 0) {
                    ArrayList<String> result = new ArrayList<String>();
                    result.add(paths.get(position));
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                    finish();
                }
            }
        });
        setContentView(list);
    }
}

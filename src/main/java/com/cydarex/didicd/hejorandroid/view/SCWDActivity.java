/*
 * Displays the activity_scwd layout and nothing more; it sets no listeners and reads no Intent
 * data.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.os.Bundle;

import com.cydarex.didicd.hejorandroid.R;

public class SCWDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scwd);
    }
}

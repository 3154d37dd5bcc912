/*
 * Shows the settings screen from the activity_setting layout, which the toolbar's menu_setting
 * item opens.
 */
package com.cylenex.looktungmusic1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}

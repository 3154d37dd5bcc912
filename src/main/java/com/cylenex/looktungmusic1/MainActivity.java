package com.cylenex.looktungmusic1;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylenex.looktungmusic1.fragments.FragmentHome;

/**
 * PlayerService casts Constants.context to this class, so that field must hold a MainActivity
 * whenever a song plays.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restart the fragment manager brings FragmentHome back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentHome()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // FragmentHome sets its Toolbar as the action bar and handles menu_setting.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Shows the playing song in the now-playing bar; position counts from 1.
     */
    public void changeText(String name, int position, int count, String duration, int thumb, String from) {
        ((TextView) findViewById(R.id.tv_now_name)).setText(name);
        ((TextView) findViewById(R.id.tv_now_position)).setText(position + "/" + count);
        ((TextView) findViewById(R.id.tv_now_duration)).setText(duration);
        ((ImageView) findViewById(R.id.img_now_thumb)).setImageResource(thumb);
    }
}

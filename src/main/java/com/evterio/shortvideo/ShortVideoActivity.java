/*
 * Shows the short-video list by loading the list layout and adding a new ShortVideoListFragment to
 * its container when the activity is first created.
 */
package com.evterio.shortvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.shortvideo.R;
import com.evterio.shortvideo.focuslist.ShortVideoListFragment;

public class ShortVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_list_layout);
        // Allowing state loss keeps the commit from failing if the activity state was already
        // saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, new ShortVideoListFragment()).commitAllowingStateLoss();
    }
}

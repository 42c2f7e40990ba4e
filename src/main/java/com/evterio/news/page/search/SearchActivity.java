/*
 * Hosts a SearchFragment in the layout's container; launch opens this screen from any Context
 * without extras.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        // commitAllowingStateLoss avoids an exception when the state has already been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container,new SearchFragment()).commitAllowingStateLoss();
    }

    public static void launch(Context context){
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}

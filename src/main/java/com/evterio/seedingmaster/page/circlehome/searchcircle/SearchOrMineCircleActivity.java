/*
 * Hosts SearchOrMineCircleFragment and passes it the mode string that launch puts in the intent
 * under "NAME_PINYIN". Call launch to start this screen with that mode.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evterio.seedingmaster.R;

public class SearchOrMineCircleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_search_layout);
        // Assumes the intent carries extras, as launch sets; without them bundle is null here.
        Bundle bundle = getIntent().getExtras();
        String nameEnglish = bundle.getString("NAME_PINYIN");
        // Only on first creation; after a re-creation the fragment manager restores the existing
        // fragment, and adding another would stack two.
        if (savedInstanceState == null) {
            Fragment searchOrMineCircleFragment = SearchOrMineCircleFragment.newInstance(nameEnglish);
            // commitAllowingStateLoss commits even if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchOrMineCircleFragment).commitAllowingStateLoss();
        }
    }

    /**
     * @param context
     * @param nameEnglish 用来区分是搜索圈子 ，还是我的圈子
     */
    public static void launch(Context context, String nameEnglish) {
        Intent mIntent = new Intent(context, SearchOrMineCircleActivity.class);
        Bundle mBundle = new Bundle();
        // The key must match the one onCreate reads back.
        mBundle.putString("NAME_PINYIN", nameEnglish);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }
}

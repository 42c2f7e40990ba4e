/*
 * Hosts the topic detail screen. launch packs a topic's id, title, description, image and an
 * isTopic flag into intent extras. onCreate reads them back and, on first creation only, adds a
 * TopicDetailFragment built from them into the container view.
 */
package com.evterio.news.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.R;

public class TopicDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by launch and onCreate; renaming one side alone would make onCreate read
     * null for that value.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    public static void launch(Context context, String topicId, String topicTitle, String desc, String topicImage , boolean mIsTopic){
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_TITLE, topicTitle);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, topicImage);
        intent.putExtra(IS_TOPIC, mIsTopic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.darkMode(this);
        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String topicTitle = getIntent().getStringExtra(TOPIC_TITLE);
        String topicDesc = getIntent().getStringExtra(TOPIC_DESC);
        String topicImage = getIntent().getStringExtra(TOPIC_IMAGE);
        // Defaults to true when the extra is absent, so an intent not built by launch is treated
        // as a topic.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC, true);
        // After a restore the fragment manager re-adds the earlier fragment itself, so adding here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TopicDetailFragment.newInstance(topicId, topicTitle,topicDesc, topicImage ,isTopic))
                    .commitAllowingStateLoss();
        }
    }
}

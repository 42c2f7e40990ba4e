/*
 * Opens a picture-collection screen. launch packs a document id, image URLs, image descriptions
 * and a company id into the Intent under fixed keys. onCreate reads the same keys back and passes
 * them to a PicturesCollectionFragment added to the container. The keys in both methods must stay
 * identical, or the fragment receives nulls.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.news.R;

import java.util.ArrayList;

public class PicturesCollectionActivity extends AppCompatActivity {

    public static void launch(Context context, String id, ArrayList<String> imgUrlList, ArrayList<String> imgDescList, String companyId) {
        Intent intent = new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra("DOC_ID", id);
        intent.putStringArrayListExtra("images", imgUrlList);
        intent.putStringArrayListExtra("descs", imgDescList);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pictures_collection_layout);
        String id = getIntent().getStringExtra("DOC_ID");
        ArrayList<String> imgUrlList = getIntent().getStringArrayListExtra("images");
        ArrayList<String> imgDescList = getIntent().getStringArrayListExtra("descs");
        String companyId = getIntent().getStringExtra("companyId");
        // commitAllowingStateLoss lets this transaction commit without throwing if the activity's
        // state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PicturesCollectionFragment.newInstance(id, imgUrlList, imgDescList, companyId))
                    .commitAllowingStateLoss();
        }
    }
}

/*
 * Hosts a GovernmentFragment in R.id.container under an immersive status bar tinted with the main
 * color, and launch opens it from any Context.
 */
package com.evterio.discovery.page.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.discovery.R;

public class GovernmentActivity extends BaseActivity {

    public static void launch(Context context){
        Intent intent = new Intent(context, GovernmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_activity_government_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Add the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment, and adding another would stack a second copy. Committing with
        // state loss allowed keeps a late commit from throwing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new GovernmentFragment())
                    .commitAllowingStateLoss();
        }
    }
}

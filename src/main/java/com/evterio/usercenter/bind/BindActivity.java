/*
 * Hosts the phone-binding screen: launch() puts a user-info string into the intent, and onCreate
 * shows a BindPhoneFragment built from that string.
 */
package com.evterio.usercenter.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class BindActivity extends BaseActivity {

  public final static String USER_INFO = "user_info";

  /**
   * The info string is passed on unchanged to the fragment as its argument.
   */
  public static void launch(Context context, String info) {
    Intent intent = new Intent(context, BindActivity.class);
    intent.putExtra(USER_INFO, info);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_activity_bind_layout);
    setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
    // The fragment is added only on first creation. After recreation the fragment manager restores
    // it, so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, BindPhoneFragment.newInstance(getIntent().getStringExtra(USER_INFO)))
          .commit();
    }
  }
}

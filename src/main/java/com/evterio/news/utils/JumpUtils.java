/*
 * Opens a news detail screen by putting the document id under DOC_ID in a Bundle and passing it to
 * the Router.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.os.Bundle;

import com.evterio.base.router.Router;

public class JumpUtils {

    public static void jumpDetailNew(Context context, String docId) {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        Router.launchMediaNumNewsActivity(context,bundle,false);

    }
}

/*
 * Declares a push service that sets an alias from an activity and can be initialised.
 */
package com.evterio.base.service.push;

import android.app.Activity;

public interface IPush {
    void setAlias(Activity activity,String alias);

    void init();
}

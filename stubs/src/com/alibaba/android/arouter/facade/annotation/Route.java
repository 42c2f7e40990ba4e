/*
 * Stand-in for ARouter (com.alibaba:arouter-api): a small working replacement written for this
 * app; not the library's code.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity or a Fragment as the target of a route path. Kept at run time, because the
 * stand-in ARouter finds the routes by reading this annotation off the app's classes at init.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {

    /** The path the page is opened by, e.g. "/news/WatchTvFragment". */
    String path();
}

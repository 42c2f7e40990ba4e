/*
 * Contract that takes a request URL and its parameters and returns a URL string.
 */
package com.evterio.base.ui.page;

import java.util.Map;

public interface RequestInterceptor {
    String intercept(String url, Map<String, String> params);
}

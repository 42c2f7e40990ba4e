/*
 * Reports upload progress as a consumed length against a total length.
 */
package com.evterio.base.http.retrofit.defaultimp;

public interface ProgressCallback {

    void transferred(long consumedLength,long totalLength);
}

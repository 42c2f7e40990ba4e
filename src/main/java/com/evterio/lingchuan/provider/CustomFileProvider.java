/*
 * An empty FileProvider subclass; all of its behavior comes from FileProvider itself.
 */
package com.evterio.lingchuan.provider;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}

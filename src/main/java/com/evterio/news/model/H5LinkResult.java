/*
 * Binds BaseBodyDocModel to H5LinkModel and adds no members of its own.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class H5LinkResult extends BaseBodyDocModel<H5LinkModel> {
}

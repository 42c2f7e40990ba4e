/*
 * Specializes BaseListModel with ArticleInfo as its type argument; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;

public class ReleaseContentResult extends BaseListModel<ArticleInfo> {
}

/*
 * Binds the generic list response base type to CommentInfo entries and adds no members.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseListModel;

public class CommentResult extends BaseListModel<CommentInfo> {
}

/*
 * Binds BaseListModel to PostModel, the same binding PostsResult makes.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseListModel;

public class LabelNoteListResult extends BaseListModel<PostModel> {
}

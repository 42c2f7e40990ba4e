package com.evterio.discovery.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseListModel;

/**
 *  帖子列表
 * */
public class PostsResult extends BaseListModel<PostModel> {
}

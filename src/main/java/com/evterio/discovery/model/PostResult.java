package com.evterio.discovery.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseBodyDataModel;

/**
 *  帖子
 * */
public class PostResult extends BaseBodyDataModel<PostModel> {
}

package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 树形评论列表查询结果
 */

public class CommentTreeResult extends BaseBodyDataModel<CommentTreeListModel>
{

}

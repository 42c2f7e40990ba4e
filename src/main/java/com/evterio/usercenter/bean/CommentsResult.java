/*
 * A typed response wrapper whose body data is a CommentsModel; it adds no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class CommentsResult extends BaseBodyDataModel<CommentsModel> {

}

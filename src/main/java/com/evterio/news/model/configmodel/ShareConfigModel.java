package com.evterio.news.model.configmodel;

import com.evterio.lingchuan.model.ConfigModel;

/**
 * 分享配置（标题/描述/链接及其开关），字段同 lingchuan 配置里的 ShareBean
 */
public class ShareConfigModel extends ConfigModel.ShareBean {
}

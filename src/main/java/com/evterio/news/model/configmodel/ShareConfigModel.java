package com.evterio.news.model.configmodel;

import com.evterio.lingchuan.model.ConfigModel;

/**
 * 分享配置（与 lingchuan ConfigModel.ShareBean 相同的字段）
 */
public class ShareConfigModel extends ConfigModel.ShareBean {
}

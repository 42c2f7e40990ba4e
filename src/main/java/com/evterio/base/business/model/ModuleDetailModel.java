package com.evterio.base.business.model;

/**
 * 模块详情
 */
public class ModuleDetailModel {
}

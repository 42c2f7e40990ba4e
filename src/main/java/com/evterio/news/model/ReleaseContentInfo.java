package com.evterio.news.model;

/**
 * 相关推荐的一条内容（与 ArticleInfo 相同的字段）
 */
public class ReleaseContentInfo extends ArticleInfo {
}

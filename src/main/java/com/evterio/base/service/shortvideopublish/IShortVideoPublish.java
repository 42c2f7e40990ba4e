/*
 * Single-method contract that hands a ShortVideoPublishInfo to a publishing service.
 */
package com.evterio.base.service.shortvideopublish;

/**
 * 视频发布的服务
 */
public interface IShortVideoPublish {

    void publish(ShortVideoPublishInfo shortVideoPublishInfo);
}

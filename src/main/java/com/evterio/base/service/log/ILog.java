/*
 * Action-log contract with one method per action kind, each taking a StatisticsInfo record.
 * Recommendation logging takes only a channel id.
 */
package com.evterio.base.service.log;

public interface ILog {
    void addActionLogByPv(StatisticsInfo info);
    void addActionLogByLogin(StatisticsInfo info);
    void addActionLogByShare(StatisticsInfo info);
    void addActionLogByLike(StatisticsInfo info);
    void addActionLogByKeep(StatisticsInfo info);
    void addActionLogByComment(StatisticsInfo info);
    void addActionLogByAttention(StatisticsInfo info);
    void addActionLogByRecommend(String channelId);
}

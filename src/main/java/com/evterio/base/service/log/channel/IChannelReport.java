/*
 * Reporting contract, begun with a StatisticsInfo record and ended by stop.
 */
package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

public interface IChannelReport {
    void start(StatisticsInfo statisticsInfo);

    void stop();
}

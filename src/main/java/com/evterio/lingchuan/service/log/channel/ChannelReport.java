/*
 * Sends a page-view action log for the given StatisticsInfo through the ILog service after a delay
 * of 1000 * 10. Each start call replaces any report still waiting, and stop cancels it before it
 * runs.
 */
package com.evterio.lingchuan.service.log.channel;

import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.HandlerUtils;

public class ChannelReport implements IChannelReport {

    private Runnable runnable;

    @Override
    public void start(StatisticsInfo statisticsInfo) {
        // Clearing first keeps at most one report pending, so quick repeated starts log only the
        // latest info.
        if (runnable != null) {
            HandlerUtils.clearRunnable(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
            }
        };
        HandlerUtils.postDelay(runnable, 1000 * 10);
    }

    @Override
    public void stop() {
        if (runnable != null) {
            HandlerUtils.clearRunnable(runnable);
        }
    }
}

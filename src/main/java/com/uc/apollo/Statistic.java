/*
 * The first setVideoViewStatistic call creates the single StatisticOutputter and registers it with
 * the media layer's Statistic. Every call, the first one included, then points that outputter at
 * the given uploader.
 */
package com.uc.apollo;

import java.util.HashMap;

/**
 * The SDK's statistics facade: the host's uploader receives the players' statistics.
 */
public final class Statistic {
    private Statistic() {
    }

    /** Sets who uploads the statistics (null stops it): the SDK's StatisticOutputter then writes to it. */
    public static synchronized void setVideoViewStatistic(IVideoViewStatistic statistic) {
        // Being synchronized makes this check-and-create happen once, so the outputter is never
        // created or registered twice.
        if (StatisticOutputter.instance == null) {
            StatisticOutputter.instance = new StatisticOutputter();
            com.uc.apollo.media.base.Statistic.addOutputter(StatisticOutputter.instance);
        }
        StatisticOutputter.instance.videoViewStatistic = statistic;
    }

    public interface IVideoViewStatistic {
        void upload(HashMap<String, String> values);
    }
}

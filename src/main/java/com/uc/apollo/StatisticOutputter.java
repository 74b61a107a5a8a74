/*
 * Forwards statistic maps from the media layer to the video-view statistic sink, and drops them
 * while no sink is set.
 */
package com.uc.apollo;

import com.uc.apollo.util.ApolloUtil;

import java.util.HashMap;
import java.util.Map;

public final class StatisticOutputter implements com.uc.apollo.media.base.Statistic.Outputter {

    static StatisticOutputter instance;

    Statistic.IVideoViewStatistic videoViewStatistic;

    StatisticOutputter() {
    }

    @Override
    public void write(int type, Map<String, String> values) {
	    if (videoViewStatistic == null) return;
	    ApolloUtil.toString(values);
	
	    // The cast requires callers to pass a HashMap.
	    videoViewStatistic.upload((HashMap<String, String>) values);
	}
    
}

/*
 * Starts the app against a LocalServer set as the channel SDK server and reads what that server
 * receives: the match request's JSON body, and the stat sent as a query string. statOf waits for
 * the query whose st_tm names the event and splits it into fields, so each test asserts on single
 * fields. One test gives a valid match answer, the other an unparsable one.
 */
package com.uc.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The boot's channel match starts the channel SDK: the match carries the app key and its result is sent as a stat. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkStatsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    private static Map<String, String> statOf(LocalServer server, String eventId) throws Exception {
        // await hands back the lambda's value once it is non-null; assertNotNull fails the test if
        // no matching query is given back.
        String query = AppDriver.await(() -> {
            for (String q : server.queries) if (q.contains("st_tm=" + eventId)) return q;
            return null;
        });
        assertNotNull(query);
        Map<String, String> fields = new HashMap<>();
        // A split limit of 2 keeps any later '=' inside the value; values are compared as sent,
        // without URL decoding.
        for (String pair : query.split("&")) fields.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        return fields;
    }

    @Test
    public void matchCarriesTheAppKeyAndItsResultIsSentAsAStat() throws Exception {
        // The match answer gives ch, result and bid; ch and result reappear in the stat, with code
        // 0.
        LocalServer server = app.serve("channelsdk.server.url", "{\"ch\":\"ch_store\",\"result\":100,\"bid\":\"777\"}");
        app.start();
        Map<String, String> stat = statOf(server, "match_result");
        assertEquals("ad_sdk", stat.get("st_name"));
        assertEquals("ad_sdk", stat.get("ch_category"));
        assertEquals("13200", stat.get("app_key"));
        assertEquals("0", stat.get("code"));
        assertEquals("100", stat.get("result"));
        assertEquals("ch_store", stat.get("ch"));
        assertEquals("android", stat.get("sdk_type"));
        // bodies.get(0) is the first request, the match, whose body carries the app key and a
        // non-empty utdid.
        assertEquals("13200", JSON.parseObject(server.bodies.get(0)).getJSONObject("package").getString("appKey"));
        assertTrue(JSON.parseObject(server.bodies.get(0)).getJSONObject("device").getString("utdid").length() > 0);
    }

    /** A failed match (no usable answer) is still sent, with its error code and no result fields. */
    @Test
    public void failedMatchIsSentWithItsErrorCode() throws Exception {
        // "not json" cannot be parsed, so the stat has code 2 and neither ch nor result.
        LocalServer server = app.serve("channelsdk.server.url", "not json");
        app.start();
        Map<String, String> stat = statOf(server, "match_result");
        assertEquals("2", stat.get("code"));
        assertTrue(!stat.containsKey("ch") && !stat.containsKey("result"));
    }
}

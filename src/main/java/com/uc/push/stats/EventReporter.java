/*
 * Shared instance that wraps DataWings: init builds the client from a token, and report sends
 * parameters together with an event name.
 */
package com.uc.push.stats;

import com.uc.datawings.DataWings;

import java.util.HashMap;

public final class EventReporter {
    public static EventReporter instance = new EventReporter();
    private DataWings dataWings;

    public final void init(String token) {
        try {
            // init must run before report; until then dataWings is null, and report's exception is
            // swallowed, so the event is lost.
            this.dataWings = DataWings.fr(token);
        } catch (Throwable e) {
        }
    }


    public final void report(HashMap<String, String> params, String event) {
        try {
            // 参数与事件名 ev_ac 一起封装成 Dimensions 上报
            this.dataWings.a(0, null,
                                DataWings.Dimensions.newInstance().build(params).build("ev_ac", event));
                } catch (Throwable th) {
        }
    }
}

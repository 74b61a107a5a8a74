/*
 * Push body mapped by fastjson names. A filled request serializes as biz_id, channel_id, app_id,
 * to {user_type, user_id list}, msg {msg_id, content} and trace_id, each field set by
 * sendTestMessage.
 */
package com.uc.platform.sample.toolbox.rmb.a;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class PushRequest {
    public static final class Message {
        @JSONField(name = "msg_id")
        public String msgId;

        @JSONField(name = "content")
        public String content;
    }

    public static final class Recipients {
        @JSONField(name = "user_type")
        public String userType;
        /**
         * Carries a list even though the JSON key is the singular "user_id".
         */
        @JSONField(name = "user_id")
        public List<String> userIds;
    }

    @JSONField(name = "biz_id")
    public String bizId;

    @JSONField(name = "channel_id")
    public String channelId;

    @JSONField(name = "app_id")
    public String appId;

    @JSONField(name = "to")
    public Recipients recipients;

    @JSONField(name = "msg")
    public Message message;

    @JSONField(name = "trace_id")
    public String traceId;
}

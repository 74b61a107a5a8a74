/*
 * Holds one push message, filled from JSON by JsonUtils using the @JsonName keys; "text" maps to
 * content, "icon" to iconUrl and "url" to openUrl. PushDispatcher uses style to choose the
 * PushListener, and toString serializes the message back to JSON.
 */
package com.uc.push.message;

import androidx.annotation.NonNull;

import com.uc.push.util.json.JsonName;
import com.uc.push.util.json.JsonUtils;

import java.util.Map;

public class PushMessage {

  public PushMessage() {
  }

  @JsonName("msgId")
  public String msgId;
  @JsonName("bus")
  public String bus;
  @JsonName("title")
  public String title;
  @JsonName("text")
  public String content;
  @JsonName("icon")
  public String iconUrl;
  @JsonName("url")
  public String openUrl;
  @JsonName("cmd")
  public String cmd;
  @JsonName("style")
  public int style;
  @JsonName("data")
  public Map<String, String> dataMap;

  public String rawPayload;
  // set from the "message_source" extra of the incoming intent
  public String channel;

  @Override
  @NonNull
  public String toString() {
    return JsonUtils.toString(this);
  }
}

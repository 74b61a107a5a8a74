/*
 * Handles a tapped push notification by routing its openUrl. An http or https link opens the web
 * page route with the decoded URL, and a uclink link is parsed and passed to PushRouter. Any other
 * URL is split into a route path and decoded query parameters for FlutterRouter. Every message
 * that gets past the empty check first records the entry source as push.
 */
package com.uc.platform.sample.base.booter;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.activation.export.UCLinkParser;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.base.booter.launchtrack.EntryConfig;
import com.uc.platform.sample.base.router.FlutterRouter;
import com.uc.push.accs.BaseClickNotifyHandler;
import com.uc.push.message.PushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class PushClickHandler extends BaseClickNotifyHandler {
    final PushRouter router;

    public PushClickHandler(PushRouter router) {
        this.router = router;
    }

    @Override
    public final void handleMessage(PushMessage message) {

        String openUrl = message != null ? message.openUrl : null;
        // A null message or an empty openUrl is dropped before the entry is recorded as push.
        if (TextUtils.isEmpty(openUrl)) {
            return;
        }
        EntryConfig.EntryUpdater.updateValue("push");
        Uri uriData = Uri.parse(openUrl);
        if ("http".equals(uriData.getScheme()) || "https".equals(uriData.getScheme())) {
            String url = uriData.toString();
            try {
                // The whole URL, query included, is decoded before routing. If decoding throws,
                // the message is dropped, but the entry has already been set to push.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            Map<String, Object> mapData = new HashMap<>();
            mapData.put("url", url);
            FlutterRouter.route(new AppContextImpl(), "/fragment/web", mapData);
        } else if ("uclink".equals(uriData.getScheme())) {
            UCLink ucLink = UCLinkParser.parseUCLink(uriData);
            // The boolean result from handleUcLink is not used here.
            PushRouter.handleUcLink(ucLink);
        } else {
            String decodedUrl = uriData.toString();
            boolean hasQuery = decodedUrl.contains("?");

            Map<String, Object> mapData = new HashMap<>();
            if (hasQuery) {
                String dest = decodedUrl.substring(0, decodedUrl.indexOf("?"));
                String[] pairs = decodedUrl.substring(decodedUrl.indexOf("?") + 1)
                        .split("&");
                for (String keyValue : pairs) {
                    // A parameter without "=" (or an empty pair) is kept with an empty value.
                    int separator = keyValue.indexOf("=");
                    String key = separator < 0 ? keyValue : keyValue.substring(0, separator);
                    String value = separator < 0 ? "" : keyValue.substring(separator + 1);
                    try {
                        key = URLDecoder.decode(key, "UTF-8");
                        value = URLDecoder.decode(value, "UTF-8");
                        mapData.put(key, value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                decodedUrl = dest;
            }
            // This is put after the query pairs, so a query key named entry is overwritten with
            // push.
            mapData.put("entry", "push");

            FlutterRouter.route(new AppContextImpl(), decodedUrl, mapData);
        }
    }
}

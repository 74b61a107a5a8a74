/*
 * Handles the ut.toUT2 JavaScript bridge call by turning tracking requests from a web page into
 * analytics events. invoke sends that namespace to handleUtRequest, which records a page view for
 * funcId 2001 or sends a custom hit keyed by funcId and logkey. The callback gets result code 0 on
 * success, 1 when funcId or a needed logkey is missing, and 2 on any exception. Other namespaces
 * get no callback. Page views share state through the currentPage of the PageDisappearReporter
 * singleton.
 */
package com.uc.platform.sample.base.ut;

import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.platform.sample.base.ut.viewtracker.UtTracker;
import com.uc.platform.sample.base.ut.viewtracker.pageview.PageDisappearReporter;
import com.uc.platform.sample.base.ut.viewtracker.pageview.PageTrackInfo;
import com.uc.platform.sample.base.ut.viewtracker.pageview.PageViewParams;
import com.uc.util.base.string.StringUtils;
import com.ut.mini.UTAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class UtJsApiPlugin implements JsApiHandler {
    /**
     * Keys dropped from the JSON before it becomes event properties.
     */
    private static final List<String> IGNORED_KEYS = Arrays.asList("functype");

    @Override
    public boolean needsMainThread(final String method) {
        // Reports that no method needs the main thread.
        return false;
    }

    @Override
    public boolean hasPermission(final String method, final String args, final String pageUrl) {
        return JsSdkManager.Holder.INSTANCE.shouldHandle(method, args, pageUrl);
    }

    @Override
    public String invoke(final String nameSpace, final JSONObject param, final String pageUrl, final JSApiCallback callback) {
        JSApiResult jsApiResult = null;
        // Case is ignored, so UT.TOUT2 also matches.
        if (StringUtils.equalsIgnoreCase(nameSpace, "ut.toUT2")) {
            jsApiResult = handleUtRequest(param);
        }
        if (jsApiResult != null) {
            callback.onResult(jsApiResult);
        }
        // The return value carries no data; results reach the page through the callback.
        return "";
    }

    private JSApiResult handleUtRequest(final JSONObject param) {
        try {
            // A null param throws here, which the catch below reports as code 2.
            new StringBuilder("receive json: ").append(param.toString());
            String functionType = param.optString("funcId");
            if (StringUtils.isEmpty(functionType)) {
                return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, buildResult("1"));
            }

            String logKey = param.optString("logkey");
            String pageName = param.optString("url");
            // All non-empty fields except functype become event arguments, including funcId,
            // logkey and url.
            Map<String, String> originalArgs = extractParams(param);

            // page view event
            if ("2001".equals(functionType)) {
                PageViewParams pageViewParams = new PageViewParams();
                pageViewParams.pageId = pageName;
                String spmCnt = originalArgs.get("spm-cnt");
                if (!StringUtils.isEmpty(spmCnt)) {
                    // E.g. spm-cnt a.b.c gives referPage a and pageTitle b; a value without a dot
                    // leaves both unset.
                    String[] pair = spmCnt.split("\\.");
                    if (pair != null && pair.length >= 2) {
                        pageViewParams.referPage = pair[0];
                        pageViewParams.pageTitle = pair[1];
                    }
                }
                String skipPage = originalArgs.get("_skippage");
                // A missing _skippage counts as 1, so the disappear report runs only when it is
                // exactly 0.
                if ("0".equals(StringUtils.isEmpty(skipPage) ? "1" : skipPage)) {
                    PageDisappearReporter.SingletonHolder.INSTANCE.reportDisappear();
                }
                PageDisappearReporter reporter = PageDisappearReporter.SingletonHolder.INSTANCE;
                // currentPage is replaced with the new page after the optional disappear report
                // has run.
                reporter.currentPage = new PageTrackInfo(pageViewParams.pageId);
                if (originalArgs != null) {
                    reporter.currentPage.getPageProperties().putAll(originalArgs);
                }
                // The page is reported with its url field as the page name.
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(reporter.currentPage, pageViewParams.pageId);
                return new JSApiResult(JSApiResult.JsResultStatus.OK, buildResult("0"));
            }

            // Events other than page views need a logkey; funcId alone is not enough.
            if (StringUtils.isEmpty(logKey)) {
                return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, buildResult("1"));
            }

            // A non-numeric funcId becomes event id 0, e.g. abc gives 0 while 19999 gives 19999.
            UtTracker.sendCustomHit(pageName,
                    StringUtils.parseInt(functionType, 0), logKey,
                    "", "", originalArgs);
            return new JSApiResult(JSApiResult.JsResultStatus.OK, buildResult("0"));
        } catch (Exception e) {
            // Any exception is reported as code 2 instead of propagating to the bridge.
            return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, buildResult("2"));
        }
    }

    /**
     * extract params from json
     * keys not in IGNORED_KEYS with non-empty values are put into the final map
     */
    private static Map<String, String> extractParams(final JSONObject params) {
        Map<String, String> result = new HashMap<>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            final String key = it.next();
            if (!IGNORED_KEYS.contains(key)) {
                // Non-string values such as numbers come back in text form.
                final String value = params.optString(key);
                if (!StringUtils.isEmpty(value)) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    /**
     * Wraps a code as a result field, e.g. {"result":"0"} for success.
     */
    private static JSONObject buildResult(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (Exception e) {
        }
        return jsonObject;
    }
}

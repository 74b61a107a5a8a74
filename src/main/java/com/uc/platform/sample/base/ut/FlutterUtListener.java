/*
 * Handler for tracking calls from Flutter. Custom events go straight to UtTracker. A page
 * appearance builds a PageTrackInfo in the shared PageDisappearReporter and starts a UT page. JSON
 * page params are parsed into string maps for the next page or the current one.
 */
package com.uc.platform.sample.base.ut;

import com.uc.flutter.plugins.tracking.UtMethodHandler;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.sample.base.ut.viewtracker.UtTracker;
import com.uc.platform.sample.base.ut.viewtracker.pageview.PageDisappearReporter;
import com.uc.platform.sample.base.ut.viewtracker.pageview.PageTrackInfo;
import com.ut.mini.UTAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the Flutter tracking channel: events become UT custom hits (arg1..arg3 in ARG1..ARG3), and
 * Flutter pages appear and disappear through the page reporter the web pages use, so a page's view is sent when it
 * disappears.
 */
public final class FlutterUtListener implements UtMethodHandler.UtListener {
    /** Page parameters for the page that appears next; used once. */
    private Map<String, String> nextPageParams;

    @Override
    public void commitCustomAdvance(String pageName, int eventId, String arg1, String arg2, String arg3,
                                    Map<String, String> params) {
        UtTracker.sendCustomHit(pageName, eventId, arg1, arg2, arg3, params);
    }

    @Override
    public void commitEvent(String type, int eventId, String pageName, String comName, String arg1, String arg2,
                            String arg3, Map<String, String> params) {
        // type and comName are not passed on, so both methods send the same hit.
        UtTracker.sendCustomHit(pageName, eventId, arg1, arg2, arg3, params);
    }

    @Override
    public synchronized void onPageAppear(String pageName, Map<String, String> params) {
        PageDisappearReporter reporter = PageDisappearReporter.SingletonHolder.INSTANCE;
        reporter.currentPage = new PageTrackInfo(pageName);
        // Pending params are added before the call's own, so on a shared key the call's value
        // wins: next {k:a} with params {k:b} leaves k=b.
        if (nextPageParams != null) {
            reporter.currentPage.getPageProperties().putAll(nextPageParams);
            // Cleared so that only one page appearance uses them.
            nextPageParams = null;
        }
        if (params != null) {
            reporter.currentPage.getPageProperties().putAll(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(reporter.currentPage, pageName);
    }

    @Override
    public void onPageDisappear() {
        PageDisappearReporter.SingletonHolder.INSTANCE.reportDisappear();
    }

    @Override
    public synchronized void updateNextPageUtparam(String utParamJson) {
        // Replaces any pending params; null or invalid JSON leaves an empty map, so the next page
        // gets no extra params.
        nextPageParams = parse(utParamJson);
    }

    /** Adds the parameters to the page now shown; without one they are dropped. */
    @Override
    public void updatePageUtparam(Object source, String utParamJson) {
        PageTrackInfo page = PageDisappearReporter.SingletonHolder.INSTANCE.currentPage;
        if (page != null) {
            page.getPageProperties().putAll(parse(utParamJson));
        }
    }

    /** The JSON object's fields as text; empty for null or text that is not a JSON object. */
    private static Map<String, String> parse(String json) {
        if (json != null) {
            try {
                return UploadUtils.toStringMap(new JSONObject(json));
            } catch (JSONException e) {
                // not a JSON object: no parameters
            }
        }
        // A fresh map every time, never null, so callers can putAll without a check.
        return new HashMap<>();
    }
}

/*
 * Carries the settings for one page view: which events to ignore, extra properties, refer page,
 * title and id. A new instance ignores nothing and starts with an empty map.
 */
package com.uc.platform.sample.base.ut.viewtracker.pageview;

import java.util.HashMap;
import java.util.Map;

public final class PageViewParams {

    public PageViewIgnoreType ignoreType;

    public Map<String, String> properties;

    /**
     * 文档说明: 用户在某个页面上启动一个 Activity 时, 我们称该用户是从 FromActivity 中打开 ToActivity的,
     * FromActivity 叫做 ToActivity 的 referPage。
     */
    public String referPage;

    public String pageTitle;
    public String pageId;

    public PageViewParams() {
        this.ignoreType = PageViewIgnoreType.IGNORE_NONE;
        this.properties = new HashMap<>();
    }

    /**
     * Builds a new instance instead of calling super.clone, so it never throws. The properties map
     * is copied entry by entry, so later puts on either object leave the other unchanged.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        PageViewParams paramsCopy = new PageViewParams();
        paramsCopy.ignoreType = this.ignoreType;
        paramsCopy.properties.putAll(this.properties);
        paramsCopy.referPage = this.referPage;
        paramsCopy.pageTitle = this.pageTitle;
        paramsCopy.pageId = this.pageId;

        return paramsCopy;
    }
}

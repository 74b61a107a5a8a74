/*
 * Lists which page-view events to skip: none, the appear event, the disappear event, or both.
 */
package com.uc.platform.sample.base.ut.viewtracker.pageview;

public enum PageViewIgnoreType {
    /**
     * 文档说明: 不忽略, 任何情况下 PV 都记录, 这个值是默认值
     */
    IGNORE_NONE,

    /**
     * 文档说明: 忽略进入页面的 PV
     */
    IGNORE_APPEAR,

    /**
     * 文档说明: 忽略进入页面和离开页面的 PV
     */
    IGNORE_ALL,

    /**
     * 文档说明: 忽略离开页面的 PV
     */
    IGNORE_DISAPPEAR
}

/*
 * CMS business data that adds one icon string, which fastjson fills from the JSON key icon.
 */
package com.uc.platform.sample.toolbox.cms.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class CMSIconBizData extends BaseCMSBizData {

    @JSONField(name = "icon")
    public String icon;

}

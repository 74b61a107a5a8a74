/*
 * Empty business-data type that inherits every field and behavior from BaseCMSBizData.
 */
package com.uc.platform.sample.toolbox.cms.model;

import com.uc.sdk.cms.data.BaseCMSBizData;

public class CMSBizDataSecond extends BaseCMSBizData {

}

package com.uc.platform.webcontainer;

import com.uc.base.jssdk.handler.JsApiHandlerFactory;
import com.uc.platform.framework.service.Service;

import org.json.JSONObject;

/**
 * webcontainer服务接口
 */
public interface WebContainerService extends Service {

    /**
     * 注册API
     *
     * @param requiredMethods 需要注册的方法
     * @param factory         回调处理
     */
    void registerApis(String[] requiredMethods, JsApiHandlerFactory factory);

    /**
     * 发送事件
     *
     * @param eventClass    事件分类
     * @param eventData     事件序列化数据
     */
    void sendEvent(String eventClass, JSONObject eventData);

    /**
     * 打开网页
     *
     * @param url 网页地址
     */
    void openUrl(String url);

}

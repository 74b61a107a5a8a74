/*
 * Answers JavaScript bridge commands from web pages. The command name picks one branch in invoke,
 * which gathers data or performs an action and reports through the JSApiCallback; the returned
 * string is always empty. needsMainThread tells the bridge which commands must run on the UI
 * thread, and hasPermission gates calls on the page URL. Most branches reply at once, while the
 * CMS and permission branches reply later from another thread or from a permission callback. An
 * unknown command name gets no callback at all.
 */
package com.uc.platform.sample.base.jsapi;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.base.app.AppRuntime;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.sample.base.c.Clipboard;
import com.uc.platform.sample.base.permission.PermissionManager;
import com.uc.platform.sample.base.permission.callback.PermissionCallback;
import com.uc.platform.sample.push.PushSettingHelper;
import com.uc.platform.webcontainer.WebContainerService;
import com.uc.sdk.cms.abtest.ABTestHelper;
import com.uc.util.base.system.AppOpsHelper;
import com.uc.util.base.thread.TaskExecutor;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaseJsApi implements JsApiHandler {

    /**
     * Created lazily on the first base.openURL call and then kept for the life of this handler.
     */
    private AppContextImpl frameworkBase;

    @Override
    public boolean needsMainThread(String method) {
        // The permission request and the clipboard copy, which may show a Toast, must run on the
        // UI thread; every other command runs wherever the bridge calls invoke.
        if (TextUtils.equals(method, "base.requestStoragePermission")) {
            return true;
        }
        if (TextUtils.equals(method, "base.copyToClipboard")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPermission(String method, String args, String url) {
        // Only the page URL decides; method and args are ignored, and the answer is true just for
        // URLs that isUrlInUcDomain accepts.
        return UCParamExpander.isUrlInUcDomain(url);
    }

    /**
     * 处理 js 调用
     *
     * @param method jssdk 的cmd
     * @param params cmd 的参数
     * @param webUrl cmd的源地址
     * @param callback 数据回调
     */
    @Override
    public String invoke(String method, JSONObject params, String webUrl,
        final JSApiCallback callback) {
        // Replies OK with an empty JSON object whether or not a web container is registered and
        // whether or not a URL was supplied.
        if (TextUtils.equals(method, "base.openURL")) {
            if (frameworkBase == null) {
                frameworkBase = new AppContextImpl();
            }
            WebContainerService webContainer =
                ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
            if (webContainer != null) {
                String url = params.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    webContainer.openUrl(url);
                }
            }
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, new JSONObject().toString()));
        } else if (TextUtils.equals(method, "base.getABTestInfo")) {
            JSONObject result = new JSONObject();
            try {
                String dataIds = ABTestHelper.getInstance().getDataIds();
                String ids = ABTestHelper.getInstance().getTestIds();
                // Both ids are URL-encoded, and a null or empty id becomes an empty string rather
                // than the text null.
                result.put("data_id", encodeUrl(dataIds));
                result.put("test_id", encodeUrl(ids));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result.toString()));
        } else if (TextUtils.equals(method, "biz.getCMSResource")) {
            // With no callback nothing is done, since the result would have nowhere to go.
            if (callback != null) {
                if (params == null) {
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
                } else {
                    final String key = params.optString("key");
                    // An empty or missing key is rejected at once, before any background work is
                    // scheduled.
                    if (TextUtils.isEmpty(key)) {
                        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
                        return "";
                    }
                    // load the CMS data on a worker thread, deliver the result on the UI thread
                    TaskExecutor.post(0, new Runnable() {
                        @Override
                        public void run() {
                            // CmsDataFilter reads and filters the CMS data in its constructor, so
                            // that work happens inside this background task.
                            final JSApiResult result =
                                new JSApiResult(JSApiResult.JsResultStatus.OK,
                                    new CmsDataFilter(key).toJson());
                            TaskExecutor.post(2, new Runnable() {

                                @Override
                                public void run() {
                                    callback.onResult(result);
                                }
                            });
                        }
                    });
                }
            }
        } else if (TextUtils.equals(method, "base.hasStoragePermission")) {
            if (callback != null) {
                // Only a return value of 1 from the permission manager counts as granted; any
                // other value reports state 0.
                boolean isGranted = PermissionManager.getInstance().checkPermissionState(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == 1;
                JSONObject result = new JSONObject();
                try {
                    result.put("state", isGranted ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
            }
        } else if (TextUtils.equals(method, "base.requestStoragePermission")) {
            if (callback != null) {
                String[] permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The reply is sent from the permission callback once the request is answered. A
                // rationale event sends nothing, and both kinds of denial report state 0.
                PermissionManager.getInstance().requestPermissions(permissions, new PermissionCallback() {
                    @Override
                    public void onPermissionRationale() {
                    }

                    @Override
                    public void onPermissionDenied() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("state", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
                    }

                    @Override
                    public void onPermissionPermanentlyDenied() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("state", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
                    }

                    @Override
                    public void onPermissionGranted() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("state", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
                    }
                });
            }
        } else if (TextUtils.equals(method, "base.getVersion")) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                try {
                    // Fixed values, not read from the installed package.
                    result.put("platform", "android");
                    result.put("ver", "1.2.3.0020");
                    result.put("subver", "release");
                    result.put("lang", "zh-cn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
            }
        } else if (TextUtils.equals(method, "base.copyToClipboard")) {
            if (callback != null) {
                // The toast shows only when the page passes toast equal to 1; a missing or
                // different value means no toast.
                boolean showToast = 1 == params.optInt("toast", 0);
                String copyText = params.optString("text");
                // Empty text copies nothing but still reports OK, so the page cannot tell a
                // skipped copy from a done one.
                if (!TextUtils.isEmpty(copyText)) {
                    ServiceManager.Holder.INSTANCE.getService(Clipboard.class)
                        .setText(copyText);
                    if (showToast) {
                        Toast.makeText(AppRuntime.ApplicationHolder.INSTANCE.mContext, "复制成功",
                            Toast.LENGTH_SHORT).show();
                    }
                }
                callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            }
        } else if (TextUtils.equals(method, "biz.ucparams")) {
            expandUcParams(params, webUrl, callback);
        } else if (TextUtils.equals(method, "biz.getPushState")) {
            JSONObject result = new JSONObject();
            try {
                boolean isAllow = true;
                Context context = AppRuntime.ApplicationHolder.INSTANCE.getAppContext();
                // From Android O the compat notification check is used. On older versions the
                // app-op check runs only if the AppOps service exists; otherwise notifications are
                // reported as allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isAllow = NotificationManagerCompat.from(context).areNotificationsEnabled();
                } else {
                    boolean appOpsService = context.getSystemService(Context.APP_OPS_SERVICE) != null;
                    if (appOpsService) {
                        isAllow = AppOpsHelper.isOpAllowed(context, "OP_POST_NOTIFICATION");
                    }
                }
                // Unlike the storage commands, the state here is the string "1" or "0" rather than
                // a number.
                result.put("state", isAllow ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
        } else if (TextUtils.equals(method, "biz.gotoPushSetting")) {
            PushSettingHelper.openPushSetting(AppRuntime.ApplicationHolder.INSTANCE.getAppContext());
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
        }
        return "";
    }

    /***
     * @param params jsparam参数 {"params": 需要解析查询的子类型}
     * @param webUrl cmd的源地址
     */
    private static void expandUcParams(JSONObject params, String webUrl, JSApiCallback callback) {
        // Prefixes the requested keys with uc_param_str= so UCParamExpander reads them as a
        // parameter spec, then turns its a=1&b=2 style answer into JSON fields.
        final String WRN_PREFIX = "uc_param_str=";
        String paramsStr = WRN_PREFIX + params.optString("params");
        String uic = UCParamExpander.getUCParameter(webUrl, paramsStr,
            UCParamExpander.isUrlInUcDomain(webUrl),
            true);
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(uic)) {
            try {
				// Only pieces with exactly one key and one value are kept. For a=1&b=2&c&d=x=y the
				// result is {"a":"1","b":"2"}; e= is dropped as well, because split discards the
				// trailing empty value. An exception stops the loop and keeps the fields already
				// added.
				for (String paramStr : uic.split("&")) {
					if (!TextUtils.isEmpty(paramStr)) {
						String[] kv = paramStr.split("=");
						if (kv.length == 2) {
							result.putOpt(kv[0], kv[1]);
						}
					}
				}
			} catch (Exception igrone) {
			}
        }

        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK,result));
    }

    /**
     * 需要字符串url编码
     *
     * @param data 原始字符串
     * @return 编码后的字符串
     */
    private static String encodeUrl(String data) {
        // Null and empty input both encode to an empty string.
        return URLEncoder.encode(TextUtils.isEmpty(data)
            ? "" : data);
    }
}

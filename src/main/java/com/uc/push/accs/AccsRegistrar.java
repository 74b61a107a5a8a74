/*
 * Sets up the ACCS connection, registers the device for a push token and sets an alias, all under
 * the "agoo" tag. init has to run first: it builds the client config, names AccsPushIntentService
 * as the receiver of agoo messages and binds the app with the device utdid. register reads the app
 * key back from the "agoo" config, so it depends on that earlier setup. Its result, either success
 * with a token or failure with an error code, goes to PushHandlerService through AccsCallbackTools
 * under code 15728643 and then to the caller's optional callback. setAlias passes its outcome to
 * an optional callback.
 */
package com.uc.push.accs;

import android.content.Context;
import android.os.Bundle;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.ut.device.UTDevice;
import com.uc.pshell.PShellLog;
import com.uc.pshell.report.ReportManager;
import com.uc.push.stats.EventReporter;
import com.uc.push.stats.PushEventBuilder;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

public final class AccsRegistrar {
  public static void init(Context context, boolean accsLogEnabled, String accsAppkey,
                          String accsAutoCode, boolean accsUseLocalHost, int accsAppEnv) {
    try {
      anet.channel.b_2.cz = false;
      ACCSManager.setAppkey(context, accsAppkey, accsAppEnv);
      AccsClientConfig.Builder builder = new AccsClientConfig.Builder()
          .setTag("agoo")
          .setAppKey(accsAppkey)
          .setAutoCode(accsAutoCode);
      // When accsUseLocalHost is false, the channel and in-app hosts and their public-key indices
      // are overridden; otherwise the builder keeps its defaults.
      if (!accsUseLocalHost) {
        builder.setChannelHost("openjmacs4uc.m.taobao.com")
            .setInappHost("openacs4uc.m.taobao.com")
            .setChannelPubKey(10)
            .setInappPubKey(10);
      }

      ACCSClient.init(context, builder.build());
      TaobaoRegister.setAgooMsgReceiveService(AccsPushIntentService.class.getName());
      // The client is looked up by the same "agoo" tag that was set on the builder.
      ACCSClient accsClient = ACCSClient.getAccsClient("agoo");
      String utdid = UTDevice.getUtdid(context);
      PShellLog.logInfo("AccsRegister", "init push utdid:" + utdid);
      // Only onBindApp does anything, and it only logs the result code; the service lookups return
      // null and the other callbacks ignore their events.
      accsClient.bindApp(utdid, new IAppReceiver() {
        @Override
        public final Map<String, String> getAllServices() {
          return null;
        }

        @Override
        public final String getService(String serviceId) {
          return null;
        }

        @Override
        public final void onBindApp(int errorCode) {
          PShellLog.logInfo("AccsRegister", "onBindApp " + errorCode);
        }

        @Override
        public final void onBindUser(String userId, int errorCode) {
        }

        @Override
        public final void onUnbindApp(int errorCode) {
        }

        @Override
        public final void onUnbindUser(int errorCode) {
        }

        @Override
        public final void onData(String serviceId, String dataId, byte[] data) {
        }

        @Override
        public final void onSendData(String dataId, int errorCode) {
        }
      });
    } catch (Throwable e) {
      // A failure anywhere in setup is printed, and init still goes on to the log settings below.
      e.printStackTrace();
    }

    // The log switch is applied even when the setup above threw.
    if (accsLogEnabled) {
      ALog.setUseTlog(false);
      anet.channel.n.a_2.setUseTlog(false);
    }

  }

  public static void register(Context context, IRegister registerCallback) {
    try {
      // utdid is final so that the anonymous callbacks can include it in their log lines.
      final String utdid = UTDevice.getUtdid(context);
      // This reads the config that init built; if the lookup returns null, getAppKey throws and
      // the catch below prints the error.
      String appKey = AccsClientConfig.getConfigByTag("agoo").getAppKey();
      PShellLog.logInfo("AccsRegister",
                        "register begin ~~~~~~~~~~~~~~~~~~~~~~~~~~~ utdid:" + utdid);
      TaobaoRegister.register(context, "agoo", appKey, "", utdid, new IRegister() {
        @Override
        public final void onSuccess(String token) {
          PShellLog.logInfo("AccsRegister",
                            "register success ~~~~~~~~~~~~~~~~~~~~~~~~~~~ utdid:" + utdid + " token:" + token);
          // The Bundle follows the success layout described on AccsCallbackTools.sendMessage.
          Bundle data = new Bundle();
          data.putBoolean("buildin_key_is_success", true);
          data.putString("buildin_key_channel", "accs");
          data.putString("buildin_key_payload", token);
          AccsCallbackTools.sendMessage(context, 15728643, data);
          // The token is reported twice with channel "accs": once as a "token" event through
          // EventReporter and once as "report_token" through ReportManager.
          PushEventBuilder.getInstance();
          HashMap<String, String> tokenStats = new HashMap<>();
          tokenStats.put("channel", "accs");
          tokenStats.put("token", token);
          EventReporter.instance.report(tokenStats, "token");
          ReportManager.getInstance();
          HashMap<String, String> tokenReport = new HashMap<>();
          tokenReport.put("channel", "accs");
          tokenReport.put("token", token);
          ReportManager.getInstance().report(tokenReport, "report_token");
          // The caller's callback runs last, after the service and both reports have been
          // notified.
          if (registerCallback != null) {
            registerCallback.onSuccess(token);
          }

        }

        @Override
        public final void onFailure(String errCode, String errMsg) {
          PShellLog.logInfo("AccsRegister",
                            "register fail ~~~~~~~~~~~~~~~~~~~~~~~~~~~ utdid:" + utdid + " errCode:" + errCode + " errMsg:" + errMsg);
          Bundle data = new Bundle();
          data.putBoolean("buildin_key_is_success", false);
          data.putString("buildin_key_channel", "accs");
          data.putString("buildin_key_error_code", errCode);
          data.putString("errMsg", errMsg);
          // A failure goes out under the same code as success, and buildin_key_is_success tells
          // the two apart.
          AccsCallbackTools.sendMessage(context, 15728643, data);
          if (registerCallback != null) {
            registerCallback.onFailure(errCode, errMsg);
          }

        }
      });
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  public static void setAlias(Context context, String alias, final ICallback callback) {
    Config.dgq = "agoo";
    // The wrapper only passes success or failure on and checks for null first, so a null callback
    // is allowed.
    TaobaoRegister.setAlias(context, alias, new ICallback() {
      @Override
      public final void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public final void onFailure(String errCode, String errDesc) {
        if (callback != null) {
          callback.onFailure(errCode, errDesc);
        }
      }
    });
  }
}

/*
 * Handles the outcome of push registration. On a success while the persisted first-run flag is
 * still true, it calls bindAgoo. The flag is restored if the bind throws, so a later success tries
 * the bind again. Every success and every failure is then passed to the optional RegisterCallback;
 * failures are logged first.
 */
package com.uc.push.export;

import android.app.Application;

import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.uc.pshell.PShellLog;
import com.uc.pshell.PreferenceHelper;

/**
 * Registration listener that binds once after the first successful registration, then forwards the
 * result to the optional callback.
 */
public final class PushRegisterListener extends IRegister {
    final Application context;
    final PushHelper.RegisterCallback callback;

    public PushRegisterListener(Application application, PushHelper.RegisterCallback registerCallback) {
        super();

        this.context = application;
        this.callback = registerCallback ;
    }

    @Override
    public final void onSuccess(String deviceToken) {
        // Reads through PreferenceHelper.mContext, not this.context, so that context must already
        // be set.
        boolean isFirstRun = PreferenceHelper.getBoolean(PreferenceHelper.mContext, "742099427c9ece241c1c25156affc4c8", "agoo_first_run", true);

        // The flag is cleared before binding and set again when the bind throws, so the bind is
        // retried on a later success.
        PreferenceHelper.putBoolean(PreferenceHelper.mContext, "742099427c9ece241c1c25156affc4c8", "agoo_first_run", false);
        // isFirstRun was read before the flag was cleared. On a fresh install the preference is
        // absent and reads as true; it is then written false and the bind runs. If bindAgoo
        // throws, the flag becomes true again, and the next onSuccess repeats this path.
        if (isFirstRun) {
            Application application = this.context;
            try {
                PShellLog.logInfo("PushSerivce", "bind agoo");
                // 首次注册成功时绑定 agoo
                TaobaoRegister.bindAgoo(application, null);
            } catch (Exception e) {
                // Only an Exception restores the flag; an Error leaves the flag false.
                PreferenceHelper.putBoolean(PreferenceHelper.mContext, "742099427c9ece241c1c25156affc4c8", "agoo_first_run", true);
            }
        }
        for (Object obj : PushConfig.Settings.pendingCallbacks) {

        }


         // The callback hears every success, whether a bind ran, failed or was skipped.
         if(this.callback != null) {
             this.callback.onSuccess(deviceToken);
         }
    }

    @Override
    public final void onFailure(String errorCode, String errorMessage) {
        PShellLog.logError("PushService", "register failure --------- " + errorCode + "  " + errorMessage);
        // Without a callback, a failure is only logged.
        if(this.callback != null) {
            this.callback.onFailure(errorCode, errorMessage);
        }
    }
}

/*
 * Callback for the UMID initialisation started by InitUmidTask; on success it stores the token
 * that UCParamTask returns for the "mt" parameter.
 */
package com.uc.platform.sample.base.booter.task;

import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.uc.platform.framework.preference.AppPreferences;
import com.uc.platform.framework.util.SecurityGuardHelper;

final class UmidInitListener implements IUMIDInitListenerEx {
    final InitUmidTask task;

    UmidInitListener(InitUmidTask task) {
        this.task = task;
    }

    @Override
    public void onUMIDInitFinishedEx(String umidToken, int code) {
        // Only code 200 stores anything; other codes leave any earlier tokens in place. Two copies
        // are kept: URL-encoded under key_umid_token and raw under key_umid_origin_token.
        if (code == 200) {
            AppPreferences.Holder.INSTANCE.setString("key_umid_token",
                    SecurityGuardHelper.urlEncode(umidToken));
            AppPreferences.Holder.INSTANCE.setString("key_umid_origin_token", umidToken);
        }
    }
}

/*
 * Service contract for registering the account module's JavaScript APIs.
 */
package com.uc.platform.account;

import com.uc.platform.framework.service.Service;

public interface  AccountJsModule extends Service {
    void registerJsApis();
}

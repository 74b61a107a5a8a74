/*
 * Activity shell for the account module; its view setup does nothing.
 */
package com.uc.platform.account;

import com.uc.platform.framework.base.BaseActivity;

public class AccountActivity extends BaseActivity {

    @Override
    public final void setupViews() {
    }

}

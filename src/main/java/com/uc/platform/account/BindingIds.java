/*
 * Numeric ids for the login binding's two bindable variables.
 */
package com.uc.platform.account;

public final class BindingIds {

    public static final int clickHandler = 1;

    public static final int send_sms_success = 2;
}

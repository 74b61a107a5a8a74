/*
 * Shows account state on a data-bound toolbox page and defines the login and logout callback types
 * the page can hand to the account SDK. createView fills the binding from the SDK and attaches a
 * handler that refers back to the fragment, while getViewClass names ToolboxActivity as the host.
 * Only the SMS redirect callback acts: when a third-party login needs binding, it forwards the
 * login details to the SMS-code page by route path.
 */
package com.uc.platform.sample.toolbox.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.uapp.vlog.R
import com.uc.account.sdk.AccountSdk
import com.uc.account.sdk.core.protocol.LoginType
import com.uc.account.sdk.service.callback.LoginCallback
import com.uc.account.sdk.service.callback.LogoutCallback
import com.uc.platform.framework.base.BaseFragment
import com.uc.platform.sample.base.router.FlutterRouter
import com.uc.platform.sample.binding.AccountTestDataBinding
import com.uc.platform.sample.main.ui.DefaultPresenter
import com.uc.platform.sample.toolbox.ToolboxActivity
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform

@Route(path = "/toolbox/account")
class AccountTestFragment : BaseFragment<DefaultPresenter>() {

    /**
     * Set in createView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountTestDataBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_test, container, false)
        // Account info and the login flag are read from the SDK once, at the time the view is
        // created.
        binding.setAccountInfo(AccountSdk.getAccountInfo())
        binding.setCanLogin(AccountSdk.isLogin())
        // context!! throws if the fragment has no context when its view is created.
        binding.setHandler(AccountHandler(context!!))
        return binding.root
    }

    override fun getViewClass(): Class<*>? {
        return ToolboxActivity::class.java
    }

    inner class AccountHandler(private val context: Context) {
        /**
         * Gives the bound layout a way to reach the fragment, since this inside the handler means
         * the handler.
         */
        val fragment = this@AccountTestFragment
    }

    inner class AccountLoginCallback : LoginCallback() {
        override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

        override fun onAuthorizeFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}

        override fun onLoginSuccess(type: LoginType?, platform: ThirdpartyPlatform?, token: String?, openId: String?, code: String?, name: String?, success: Boolean) {}

        override fun onAuthorizeCancel(type: LoginType?, platform: ThirdpartyPlatform?) {}

        override fun onBindRequired(type: LoginType?, platform: ThirdpartyPlatform?, message: String?, detail: String?, extra: String?) {}

        override fun onAuthorizeStart(type: LoginType?, platform: ThirdpartyPlatform?) {}
    }

    inner class AccountEventCallback : LogoutCallback() {
        override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

        override fun onLogoutSuccess() {}

        override fun onLogoutFailed(code: Int, message: String?, detail: String?) {}
    }

    /**
     * Unlike AccountLoginCallback, this overrides the onBindRequired variant that receives token
     * and openId, which it needs to continue the login on the SMS-code page.
     */
    inner class SmsLoginRedirectCallback : LoginCallback() {
        override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

        override fun onLoginSuccess(type: LoginType?, platform: ThirdpartyPlatform?, token: String?, openId: String?, code: String?, name: String?, success: Boolean) {}

        override fun onBindRequired(type: LoginType?, platform: ThirdpartyPlatform?, token: String?, openId: String?, extra: String?) {
            // Keys match what LoginWithSmsCodeFragment reads: logintype, thirdpartyplatform,
            // thirdpartytoken and openid. A null type or platform leaves its key out, so the SMS
            // page falls back to its SMS defaults. A null token or openId is stored as null.
            val data = HashMap<String, Any?>(4)
            type?.let {
                data["logintype"] = it.loginType
            }
            platform?.let {
                data["thirdpartyplatform"] = it.thirdpartyName
            }
            data["thirdpartytoken"] = token
            data["openid"] = openId

            // The path is the one declared in the @Route annotation of LoginWithSmsCodeFragment.
            FlutterRouter.route(appContext, "/toolbox/loginWithSmsCode", data)
        }

        override fun onAuthorizeFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}

        override fun onAuthorizeCancel(type: LoginType?, platform: ThirdpartyPlatform?) {}

        override fun onAuthorizeStart(type: LoginType?, platform: ThirdpartyPlatform?) {}
    }
}

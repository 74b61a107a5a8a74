/*
 * Lets the user finish a login with an SMS code, either as a plain SMS login or as the bind step
 * of a third-party login passed in through route arguments. createView attaches an SmsHandler as
 * view model, disables the login button, and reads type, platform, token and openId from the
 * arguments. The handler's callback classes then drive the page. A sent code enables the button, a
 * failed login clears the code input, and a successful login leaves through goBack.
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
import com.uc.account.sdk.core.protocol.LoginType
import com.uc.account.sdk.service.callback.EventSender
import com.uc.account.sdk.service.callback.SmsCodeCallback
import com.uc.platform.framework.base.BaseFragment
import com.uc.platform.sample.binding.LoginSmsBinding
import com.uc.platform.sample.main.ui.DefaultPresenter
import com.uc.platform.sample.toolbox.ToolboxActivity
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform

@Route(path = "/toolbox/loginWithSmsCode")
class LoginWithSmsCodeFragment : BaseFragment<DefaultPresenter>() {

    lateinit var binding: LoginSmsBinding
    /**
     * These four default to a plain SMS login and are overwritten in createView from the route
     * arguments.
     */
    var mLoginType: LoginType = LoginType.SMS
    var mThirdpartyPlatform: ThirdpartyPlatform = ThirdpartyPlatform.SMS
    var thirdPartyToken: String = ""
    var openId: String = ""

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_with_sms_code, container, false)
        binding.setViewModel(SmsHandler(context!!))
        // Stays disabled until a send callback reports that a code was sent.
        binding.btnLogin.isEnabled = false
        // A missing key yields LoginType.SMS's own string, which fromString maps back to SMS.
        // Arguments from AccountTestFragment that carry logintype pass that type through instead.
        mLoginType = LoginType.fromString(bundleArguments.getString("logintype", LoginType.SMS.loginType))
        mThirdpartyPlatform = ThirdpartyPlatform.fromPlatformName(bundleArguments.getString("thirdpartyplatform", ThirdpartyPlatform.SMS.thirdpartyName))
        // Empty when the key is missing, as in a plain SMS login with no third-party token.
        thirdPartyToken = bundleArguments.getString("thirdpartytoken", "")
        openId = bundleArguments.getString("openid", "")

        return binding.root
    }

    override fun getViewClass(): Class<*> {
        return ToolboxActivity::class.java
    }

    inner class SmsHandler(private val context: Context) {
        val fragment = this@LoginWithSmsCodeFragment

        /**
         * The first send and the retry react the same way to success: each only enables the login
         * button.
         */
        inner class SmsSendStartCallback : SmsCodeCallback() {
            override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

            override fun onSmsCodeFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}

            override fun onSmsCodeSent(type: LoginType?, platform: ThirdpartyPlatform?) {
                binding.btnLogin.isEnabled = true
            }
        }

        inner class SmsSendStartRetryCallback : SmsCodeCallback() {
            override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

            override fun onSmsCodeFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}

            override fun onSmsCodeSent(type: LoginType?, platform: ThirdpartyPlatform?) {
                binding.btnLogin.isEnabled = true
            }
        }

        inner class SmsLoginSuccessCallback : EventSender() {
            override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

            override fun onAuthorizeFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}

            override fun onLoginSuccess(type: LoginType?, platform: ThirdpartyPlatform?, token: String?, openId: String?, code: String?, name: String?, success: Boolean) {
                goBack()
            }

            override fun onLoginFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}
        }

        /**
         * Differs from SmsLoginSuccessCallback only in onLoginFailed, where it clears the typed
         * code so a new one can be entered.
         */
        inner class SmsLoginErrorCallback : EventSender() {
            override fun onError(code: Int, subCode: Int, message: String?, detail: String?) {}

            override fun onAuthorizeFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {}

            override fun onLoginSuccess(type: LoginType?, platform: ThirdpartyPlatform?, token: String?, openId: String?, code: String?, name: String?, success: Boolean) {
                goBack()
            }

            override fun onLoginFailed(type: LoginType?, platform: ThirdpartyPlatform?, code: Int, message: String?, detail: String?) {
                binding.smsCodeInput.setText("")
            }
        }
    }
}

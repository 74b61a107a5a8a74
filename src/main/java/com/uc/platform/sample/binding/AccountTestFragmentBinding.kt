/*
 * Binds the account test screen's views to three variables (a handler, an AccountInfo and a
 * nullable canLogin flag) and turns five button clicks into account and routing calls. Each setter
 * stores its value, sets its bit in mDirtyFlags under the lock and requests a rebind.
 * executeBindings later takes and clears those bits and writes only the views tied to set bits.
 * The five click listeners are built once in the constructor, each with a position that
 * onItemSelected switches on, and every click path does nothing while no handler is set.
 */
package com.uc.platform.sample.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import com.uapp.vlog.R
import com.uc.account.sdk.AccountManager
import com.uc.account.sdk.core.protocol.LoginType
import com.uc.account.sdk.data.AccountInfo
import com.uc.platform.framework.base.DefaultRouteContext
import com.uc.platform.sample.base.router.FlutterRouter
import com.uc.platform.sample.listener.click.ItemClickListener
import com.uc.platform.sample.toolbox.account.AccountTestFragment
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform

/**
 * Acts as its own ItemClickCallback, so the listeners built in the constructor report back to
 * onItemSelected on this same object.
 */
class AccountTestFragmentBinding : AccountTestDataBinding,
    com.uc.platform.sample.listener.click.ItemClickListener.ItemClickCallback {
    /**
     * Root ConstraintLayout taken from binding slot 0.
     */
    private val boundView: androidx.constraintlayout.widget.ConstraintLayout
    /**
     * Click listeners are vals built once in the constructor, so each pass that attaches listeners
     * reuses the same instances.
     */
    private val mCallbackQq: View.OnClickListener?
    private val mCallbackSettings: View.OnClickListener?
    private val mCallbackNickname: View.OnClickListener?
    private val mCallbackWechat: View.OnClickListener?
    private val mCallbackSms: View.OnClickListener?

    // Dirty bits: 1 handler, 2 accountInfo, 4 canLogin, 8 click listeners
    private var mDirtyFlags = -0x1L

    /**
     * Maps a generic data binding id to its typed setter: 9 handler, 4 accountInfo, 8 canLogin.
     * Any other id returns false, so the caller knows it was not consumed, and a value of the
     * wrong type makes the cast throw.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            9 -> setHandler(variable as com.uc.platform.sample.toolbox.account.AccountTestFragment.AccountHandler?)
            4 -> setAccountInfo(variable as com.uc.account.sdk.data.AccountInfo?)
            8 -> setCanLogin(variable as Boolean?)
            else -> return false
        }
        return true
    }

    /**
     * mapBindings fills a 16-slot array from the inflated view tree, using sViewsWithIds to place
     * views that have ids but no expressions, then passes it to the private constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
            bindingComponent, view, mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds))

    /**
     * The order of slots in the super call must match the layout's binding indices: slot 0 is the
     * root and slots 11 to 15 are the title views listed in sViewsWithIds.
     */
    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
            bindingComponent, view, 0,
            bindings[15] as TextView?, bindings[2] as Button?, bindings[1] as TextView?,
            bindings[6] as Button?, bindings[4] as TextView?, bindings[9] as EditText?,
            bindings[13] as TextView?, bindings[8] as Button?, bindings[14] as TextView?,
            bindings[11] as TextView?, bindings[10] as Button?, bindings[5] as TextView?,
            bindings[3] as TextView?, bindings[12] as TextView?, bindings[7] as Button?) {
            // Bound views have their layout tags cleared once mapping has used them.
            btnLoginSms.setTag(null)
            stateText.setTag(null)
            btnFlutterSettings.setTag(null)
            boundView = bindings[0] as ConstraintLayout
            boundView.setTag(null)
            nicknameText.setTag(null)
            nicknameInput.setTag(null)
            btnLoginQq.setTag(null)
            btnChangeNickname.setTag(null)
            serviceTicketText.setTag(null)
            uidText.setTag(null)
            btnLoginWechat.setTag(null)
            // setRootTag links the root view back to this binding.
            setRootTag(view)
            // Each number is the position handed back to onItemSelected: 1 SMS, 2 settings, 3
            // WeChat, 4 QQ, 5 nickname.
            mCallbackQq = ItemClickListener(this, 4)
            mCallbackSettings = ItemClickListener(this, 2)
            mCallbackNickname = ItemClickListener(this, 5)
            mCallbackWechat = ItemClickListener(this, 3)
            mCallbackSms = ItemClickListener(this, 1)
            // invalidateAll replaces the initial all-ones flags with only bit 8. Because 8 is
            // inside both the 10 and 12 masks, the first pass still writes every view from
            // whatever values are stored, nulls included.
            invalidateAll()
        }

    /**
     * Positions outside 1 to 5 match no branch and do nothing.
     */
    override fun onItemSelected(position: Int) {
        when (position) {
    1 -> {
        val handler = mHandler
        if (handler != null) {
            val params: MutableMap<String, Any?> = HashMap(4)
            params["logintype"] = LoginType.SMS.getLoginType()
            params["thirdpartyplatform"] = ThirdpartyPlatform.SMS.getThirdpartyName()
            // Uses the fragment's own route context, unlike position 2, which builds a fresh
            // DefaultRouteContext.
            FlutterRouter.route(handler.fragment.routeContext, "/toolbox/loginWithSmsCode", params)
        }
    }
            
    // The handler is only checked, not used; the settings route runs with a new context and no
    // params.
    2 -> if (mHandler != null) {
        FlutterRouter.route(DefaultRouteContext(), "/flutter/setting/home", null)
    }
            
    3 -> {
        val handler = mHandler
        if (handler != null) {
            AccountManager.loginByThirdparty(ThirdpartyPlatform.WECHAT, handler.fragment.SmsLoginRedirectCallback())
        }
    }
            
    4 -> if (mHandler != null) {
        AccountManager.loginByThirdparty(ThirdpartyPlatform.QQ, mHandler.fragment.AccountLoginCallback())
    }
        
    5 -> {
        val handler = mHandler
        if (handler != null) {
            // Reads the nickname from the live input field, not from mAccountInfo, so whatever has
            // been typed is what gets sent.
            val binding = handler.fragment.binding
            AccountManager.changeNickname(binding.nicknameInput.getText().toString(), "", handler.fragment.AccountEventCallback())
        }
    }

    }
        
    }

    /**
     * Copies and clears the dirty bits under the lock, so a setter running during this pass
     * re-marks its bit for the next pass instead of losing it. Mask 10 is accountInfo (2) or
     * listeners (8); mask 12 is canLogin (4) or listeners (8).
     */
    public override fun executeBindings() {
    var accountInfoNickName: String? = null
    var accountInfoTicket: String? = null
    var accountInfoUid: String? = null
    var canLoginValue = false
    var canLoginText: String? = null
    var loginEnabled = false
        val accountInfo: com.uc.account.sdk.data.AccountInfo?
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        accountInfo = mAccountInfo
        val canLogin: Boolean? = mCanLogin
        // With a null accountInfo the three locals stay null, and the text views below are
        // cleared.
        if (dirtyFlags and 10L != 0L) {
            if (accountInfo != null) {
                accountInfoTicket = accountInfo.getServiceTicket()
                accountInfoNickName = accountInfo.getNickname()
                accountInfoUid = accountInfo.getUid()
            }
        }
        if (dirtyFlags and 12L != 0L) {
            // safeUnbox turns a null canLogin into false.
            canLoginValue = safeUnbox(canLogin)
            if (dirtyFlags and 12L != 0L) {
                if (canLoginValue) {
                    dirtyFlags = dirtyFlags or 32
                } else {
                    dirtyFlags = dirtyFlags or 16
                }
            }
            // Example: setCanLogin(true) alone leaves flags at 4, and 4 and 12 is nonzero. The
            // state text becomes YES, the SMS button is disabled and the settings button enabled;
            // false gives NO and the reverse.
            if (canLoginValue) {
                canLoginText = "YES"
            } else {
                canLoginText = "NO"
            }
            loginEnabled = safeUnbox(!canLoginValue)
        }
        if (dirtyFlags and 12L != 0L) {
            btnLoginSms.setEnabled(loginEnabled)
            TextViewBindingAdapter.setText(stateText, canLoginText)
            btnFlutterSettings.setEnabled(canLoginValue)
        }
        // Bit 8 comes only from invalidateAll, so listeners are attached on that pass and not on
        // passes caused by setters.
        if (dirtyFlags and 8L != 0L) {
            btnLoginSms.setOnClickListener(mCallbackSms)
            btnFlutterSettings.setOnClickListener(mCallbackSettings)
            btnLoginQq.setOnClickListener(mCallbackQq)
            btnChangeNickname.setOnClickListener(mCallbackNickname)
            btnLoginWechat.setOnClickListener(mCallbackWechat)
        }
        if (dirtyFlags and 10L != 0L) {
            TextViewBindingAdapter.setText(nicknameText, accountInfoNickName)
            TextViewBindingAdapter.setText(serviceTicketText, accountInfoTicket)
            TextViewBindingAdapter.setText(uidText, accountInfoUid)
            // The nickname input is reset to the stored nickname on every accountInfo change,
            // replacing any text typed into it.
            TextViewBindingAdapter.setText(nicknameInput, accountInfoNickName)
        }
    }

    /**
     * Any set bit counts as pending, including the handler's bit 1, which no view reads.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8
        }
        requestRebind()
    }

    /**
     * The super call registers 0 local fields, so no field change is ever handled here.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Every setter follows the same order: store the value, mark its bit under the lock, notify
     * with the same id setVariable uses, then request a rebind.
     */
    override fun setAccountInfo(accountInfo: com.uc.account.sdk.data.AccountInfo?) {
        this.mAccountInfo = accountInfo
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    override fun setCanLogin(canLogin: Boolean?) {
        this.mCanLogin = canLogin
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * A new handler causes a rebind but changes no view; click paths read mHandler when the click
     * happens, so the new handler takes effect at once.
     */
    override fun setHandler(handler: com.uc.platform.sample.toolbox.account.AccountTestFragment.AccountHandler?) {
        this.mHandler = handler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }

    companion object {
        /**
         * No included layouts.
         */
        private val sIncludes = null
        /**
         * Views with ids but no binding expressions, mapped to their slots 11 to 15.
         */
        private val sViewsWithIds: android.util.SparseIntArray

        init {
            sViewsWithIds = android.util.SparseIntArray()
            sViewsWithIds.put(R.id.status_title, 11)
            sViewsWithIds.put(R.id.uid_title, 12)
            sViewsWithIds.put(R.id.nickname_title, 13)
            sViewsWithIds.put(R.id.st_title, 14)
            sViewsWithIds.put(R.id.change_nickname_title, 15)
        }
    }
}

/*
 * Persists channel-match results in one preferences file and reads the stored channel back. A
 * ChannelMatchListener, handed to the channel SDK bridge, receives each match result. It records
 * channel and bid as global tracking properties when the result code is 100, always writes both to
 * preferences, and forwards any link action to UcLinkHandler. readChannel reads the same file and
 * key, so it yields the caller's default until a match has been stored.
 */
package com.uc.platform.sample.base.channel

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.android.a.b_2
import com.uc.channelsdk.activation.export.Bridge
import com.uc.channelsdk.activation.export.ChannelMatchResult
import com.uc.platform.sample.base.booter.UcLinkHandler
import com.uc.platform.sample.base.ut.viewtracker.UtTracker

object ChannelPrefs {

    private const val CHANNEL_SP_KEY: String = "channel_sp_file"
    private const val KEY_MATCH_BID: String = "key_channel_bid"
    private const val KEY_MATCH_CH = "key_channel_ch"

    @JvmStatic
    fun readChannel(context: Context, default: String): String {
        val sp = b_2.m(context, CHANNEL_SP_KEY)
        // An absent key yields the non-null default, which the !! relies on.
        return sp.getString(KEY_MATCH_CH, default)!!
    }

    class ChannelMatchListener(private val context: Context) : Bridge.ChannelMatchHandler() {
        override fun onReceiveMatchResult(errorCode: Int, result: ChannelMatchResult) {
            // 通过字段 ch 拿到渠道号
            val ch = result.ch
            // 通过字段 result 拿到匹配结果
            val matchResult = result.result
            val matchBid = result.bid
            val editor: SharedPreferences.Editor = b_2.m(context, CHANNEL_SP_KEY).edit()
            // Only code 100 sets the tracking properties; every other code is still persisted
            // below.
            if (matchResult == 100) {
                UtTracker.setGlobalProperty("channel_bw", ch)
                UtTracker.setGlobalProperty("bid_bw", matchBid)
            }
            editor.putString(KEY_MATCH_BID, matchBid)
            editor.putString(KEY_MATCH_CH, ch)
            // commit writes synchronously, so a readChannel call after this returns sees the new
            // channel.
            editor.commit()

            // Match details are built but not output
            StringBuilder("errorCode is ").append(errorCode).append(", match ch is ").append(ch)
                .append(", match result is ").append(matchResult)
            // A link without an action is ignored and not passed to UcLinkHandler.
            if (result.ucLink != null) {
                if (result.ucLink.action != null) {
                    val jumpActionName = result.ucLink.action
                        .actionName
                    val targetUrl = result.ucLink.action
                        .getParameterValue("url")
                    StringBuilder("actionName is ").append(jumpActionName).append(", url is ")
                        .append(targetUrl)
                    UcLinkHandler.handle(result.ucLink)
                }
            }
        }
    }
}

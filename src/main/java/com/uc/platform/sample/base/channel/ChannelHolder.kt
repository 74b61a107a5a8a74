/*
 * Returns the channel persisted by ChannelPrefs; sContext must be assigned before getChannel runs,
 * or the lateinit access throws.
 */
package com.uc.platform.sample.base.channel

import android.content.Context

object ChannelHolder {

    @JvmField
    var channel: String = ""

    private var fallbackChannel: String = ""

    lateinit var sContext: Context

    @JvmStatic
    fun getChannel(): String {
        return ChannelPrefs.readChannel(sContext, "")
    }
}

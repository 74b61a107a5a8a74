/*
 * Hosts a tab with one button that opens a Flutter page by route path, and pushes a test event
 * into the Flutter event sink on a repeating timer. The timer is a self-reposting runnable on the
 * fragment's handler: onViewCreated starts it and onDestroyView clears it, so the two must stay
 * paired.
 */
package com.uc.platform.sample.main.ui.flutter

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.uapp.vlog.R
import com.uc.flutter.imp.channel.FlutterInit
import com.uc.flutter.imp.router.RouteHelper
import com.uc.platform.framework.base.BaseFragment
import com.uc.platform.framework.base.Router
import com.uc.platform.sample.main.ui.DefaultPresenter

@Route(path = "/main/home/tab/3")
class FlutterTabFragment : BaseFragment<DefaultPresenter>() {

    /**
     * Shared by the repeating runnable and onDestroyView, which removes every pending post on it.
     */
    private val mHandler = Handler()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.flutter_tab_fragment, null)
        with(layout) {
            findViewById<View>(R.id.open_page)!!.setOnClickListener { onOpenPageClicked(it) }
        }
        return layout
    }

    private fun onOpenPageClicked(view: View) {
        Toast.makeText(requireContext(), "Open Page", Toast.LENGTH_SHORT).show()
        // config nests inside data under ump_app_config, so the receiving page gets a map within a
        // map.
        val data = HashMap<String, Any>()
        val config = HashMap<String, String>()
        config["ump_appid"] = "vlog"
        data["ump_app_config"] = config
        // the returned instance is not used
        RouteHelper.getInstance()
        val arguments = RouteHelper.buildRouteArguments("/flutter/flutterFragment", data)
        // the created instance is not used
        Router()
        Router.openPage("/flutter/flutterFragment", arguments)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // First tick after 1000 ms; each run reposts itself 2000 ms later, so events go out at
        // about 1 s, 3 s, 5 s and so on.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                val params = HashMap<String, Any>()
                params["key_increment"] = 1
                FlutterInit.getInstance()
                // Capacity 2 fits the keys key_event and key_data; key_data carries key_increment
                // = 1 on every tick.
                val event = HashMap<String, Any>(2)
                event["key_event"] = "msg_test_flutter"
                event["key_data"] = params
                FlutterInit.instance.eventSink.success(event)
                mHandler.postDelayed(this, 2000)
            }
        }, 1000)
    }

    override fun onDestroyView() {
        // Ends the ticks together with the page.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}

/*
 * Shows the stored channel and bid values in a data-bound layout, reachable at route
 * "/toolbox/channel" and hosted by ToolboxActivity.
 */
package com.uc.platform.sample.toolbox.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.binding.ChannelTestBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;

@Route(path = "/toolbox/channel")
public class ChannelTestFragment extends BaseFragment {
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChannelTestBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_channel_test, container, false);
        // Both values come from the "channel_sp_file" preferences file. A missing key shows the
        // literal text "null", so an absent value and a stored "null" look the same.
        binding.tvChannel.setText(SharedPrefsUtils.getString("channel_sp_file", "key_channel_ch", "null" ));
        binding.tvBid.setText(SharedPrefsUtils.getString("channel_sp_file", "key_channel_bid", "null" ));
        return binding.getRoot();
    }

    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }
}

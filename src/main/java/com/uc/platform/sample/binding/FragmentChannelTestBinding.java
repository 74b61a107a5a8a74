/*
 * Concrete binding for the channel test layout: it finds the bid and channel views by id in the
 * inflated root and passes them to ChannelTestBinding.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.uapp.vlog.R;

/**
 * Binding for fragment_channel_test: the stored channel and bid labels. No variables; views are looked up once by id.
 */
public final class FragmentChannelTestBinding extends ChannelTestBinding {

    public FragmentChannelTestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Order matters: the bid view goes before the channel view, and a null from findViewById
        // is passed on unchanged.
        super(bindingComponent, root,
                root.findViewById(R.id.tv_bid),
                root.findViewById(R.id.tv_channel));
    }
}

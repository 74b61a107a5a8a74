/*
 * Abstract binding with two final TextView fields on top of StaticBinding.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Base for the channel test screen (layout fragment_channel_test): the stored channel and bid labels.
 */
public abstract class ChannelTestBinding extends StaticBinding {
    @NonNull
    public final TextView tvBid;
    @NonNull
    public final TextView tvChannel;

    /**
     * Both labels are TextViews, so swapping the tvBid and tvChannel arguments compiles but
     * crosses the two fields.
     */
    protected ChannelTestBinding(Object bindingComponent, View root, TextView tvBid, TextView tvChannel) {
        super(bindingComponent, root);
        this.tvBid = tvBid;
        this.tvChannel = tvChannel;
    }
}

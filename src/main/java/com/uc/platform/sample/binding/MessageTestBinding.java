/*
 * Declares the message test screen's binding: a send button, a message input and five text views
 * as public final fields, with no bindable variable. MessageTestBindingImpl supplies the views.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MessageTestBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSendTestMessage;
    @NonNull
    public final TextView configText;
    @NonNull
    public final TextView deviceInfoText;
    @NonNull
    public final EditText etMessage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView titleText;

    /**
     * The base class always receives 0 local fields, whatever localFieldCount says. Views are
     * assigned by parameter position.
     */
    protected MessageTestBinding(Object bindingComponent, View root, int localFieldCount, Button btnSendTestMessage, EditText etMessage, TextView configText, TextView deviceInfoText, TextView messageText, TextView statusText, TextView titleText) {
        super(bindingComponent, root, 0);
        this.btnSendTestMessage = btnSendTestMessage;
        this.etMessage = etMessage;
        this.configText = configText;
        this.deviceInfoText = deviceInfoText;
        this.messageText = messageText;
        this.statusText = statusText;
        this.titleText = titleText;
    }
}

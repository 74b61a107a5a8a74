/*
 * Fragment routed at /toolbox/rmb that relays user input to the presenter and shows what the
 * presenter sends back. createView inflates the layout, keeps the binding in a field and wires up
 * the send button. The show methods write into that binding's views, so they must be called after
 * createView and on the UI thread.
 */
package com.uc.platform.sample.toolbox.rmb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.binding.MessageTestBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;

/**
 * uPaaS (RMB) message test page: shows the utdid, the sync state and the messages RMBTestPresenter receives.
 */
@Route(path = "/toolbox/rmb")
public class RMBTestFragment extends BaseFragment<RMBTestPresenter> implements RMBTestView.View {

    private MessageTestBinding binding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rmb_test, container, false);
        binding.btnSendTestMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message text is read when the button is clicked, not when the listener is
                // set.
                getPresenter().sendTestMessage(binding.etMessage.getText().toString());
            }
        });
        return binding.getRoot();
    }

    @Override
    public final void showMessage(String message) {
        binding.messageText.setText(message);
    }

    @Override
    public final void showUtdid(String utdidText) {
        binding.deviceInfoText.setText(utdidText);
    }

    @Override
    public final void showState(String stateText, boolean isConnected) {
        binding.statusText.setText(stateText);
    }

    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }
}

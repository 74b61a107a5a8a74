/*
 * Abstract data-binding base for the CMS mock form. It holds the form's buttons, inputs, radio
 * controls and labels as final fields, each set once by the constructor.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the CMS mock form (layout fragment_cmsmock); views only, no variables.
 */
public abstract class CMSMockBinding extends ViewDataBinding {
    @NonNull
    public final Button btnMock;
    /**
     * Declared as a TextView, so a subclass may pass any TextView here.
     */
    @NonNull
    public final TextView btnGetUtdid;
    /**
     * Six EditText inputs follow; their order here matches the constructor's parameter order.
     */
    @NonNull
    public final EditText etBid;
    @NonNull
    public final EditText etCity;
    @NonNull
    public final EditText etIp;
    @NonNull
    public final EditText etIsp;
    @NonNull
    public final EditText etProv;
    @NonNull
    public final EditText etUtdid;
    @NonNull
    public final RadioButton rbRelease;
    @NonNull
    public final RadioButton rbTest;
    @NonNull
    public final RadioGroup rgEnv;
    @NonNull
    public final TextView tvBid;
    @NonNull
    public final TextView tvCity;
    /**
     * tvResult sits between tvCity and tvIp in both the field order and the parameter order.
     */
    @NonNull
    public final TextView tvResult;
    @NonNull
    public final TextView tvIp;
    @NonNull
    public final TextView tvIsp;
    @NonNull
    public final TextView tvProv;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUtdid;

    /**
     * Takes nineteen views by position; neighbours of the same type, such as the EditTexts, can be
     * swapped without a compile error, so callers must keep this order.
     */
    protected CMSMockBinding(Object bindingComponent, View root, int localFieldCount, Button btnMock,
            TextView btnGetUtdid, EditText etBid, EditText etCity, EditText etIp, EditText etIsp, EditText etProv,
            EditText etUtdid, RadioButton rbRelease, RadioButton rbTest, RadioGroup rgEnv, TextView tvBid,
            TextView tvCity, TextView tvResult, TextView tvIp, TextView tvIsp, TextView tvProv, TextView tvTitle,
            TextView tvUtdid) {
        // localFieldCount is passed unchanged to ViewDataBinding; this class declares no
        // variables.
        super(bindingComponent, root, localFieldCount);
        this.btnMock = btnMock;
        this.btnGetUtdid = btnGetUtdid;
        this.etBid = etBid;
        this.etCity = etCity;
        this.etIp = etIp;
        this.etIsp = etIsp;
        this.etProv = etProv;
        this.etUtdid = etUtdid;
        this.rbRelease = rbRelease;
        this.rbTest = rbTest;
        this.rgEnv = rgEnv;
        this.tvBid = tvBid;
        this.tvCity = tvCity;
        this.tvResult = tvResult;
        this.tvIp = tvIp;
        this.tvIsp = tvIsp;
        this.tvProv = tvProv;
        this.tvTitle = tvTitle;
        this.tvUtdid = tvUtdid;
    }
}

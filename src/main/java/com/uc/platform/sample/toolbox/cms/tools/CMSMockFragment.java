/*
 * Builds a CMSConfig from hand-entered values and installs it with setMockCMSConfig, then forces
 * the CMS service to re-check every configuration. The mock button reads utdid, ip, isp, bid,
 * province and city fields plus a test or production choice; the update outcome is written to a
 * result TextView through a post on that view. A second button fills the utdid field with the
 * device's own value.
 */
package com.uc.platform.sample.toolbox.cms.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.binding.CMSMockBinding;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.abtest.ABTestHelper;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.ut.device.UTDevice;

@Route(path = "/toolbox/cmsMock")
public class CMSMockFragment extends BaseFragment {

    CMSMockBinding binding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cmsmock, container, false);
        binding.btnMock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String utdid = binding.etUtdid.getText().toString();
                // config stays null when utdid is empty, and that null is what skips the whole
                // update step below.
                CMSConfig config = null;
                // Only utdid is required; the other fields may be empty and are passed to the
                // builder as typed.
                if (TextUtils.isEmpty(utdid)) {
                    binding.etUtdid.setError("utdid不能为空.");
                } else {
                    binding.etUtdid.setError(null);
                    String ip = binding.etIp.getText().toString();
                    String isp = binding.etIsp.getText().toString();
                    String bid = binding.etBid.getText().toString();
                    String prov = binding.etProv.getText().toString();
                    String city = binding.etCity.getText().toString();
                    // The environment is stored on the shared CmsManager instance first and read
                    // back by getEnv below, so this order matters, and the choice stays on that
                    // instance after this click.
                    if (binding.rgEnv.getCheckedRadioButtonId() == R.id.rb_test) {
                        CmsManager.Holder.INSTANCE.setTestEnv(true);
                    } else {
                        CmsManager.Holder.INSTANCE.setTestEnv(false);
                    }
                    config = new CMSConfig.Builder()
                            .setIp(ip)
                            .setIsp(isp)
                            .setEnv(CmsManager.Holder.INSTANCE.getEnv())
                            .setCity(city)
                            .setProv(prov)
                            .setBid(bid)
                            .setUtdid(utdid)
                            .build();
                }
                // The mock config is set and AB test data cleared before forceCheckUpdateAll, so
                // the forced check starts after both are in place.
                if (config != null) {
                    CMSService.getInstance().setMockCMSConfig(config);
                    ABTestHelper.getInstance().clearABTestData();
                    CMSService.getInstance().forceCheckUpdateAll(new CMSUpdateCallback() {
                        @Override
                        public void onComplete() {
                            // Posting to the view runs the text update on the UI thread whichever
                            // thread delivers the callback.
                            binding.tvResult.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.tvResult.setText("success");
                                }
                            });

                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            binding.tvResult.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the code and message exactly as received, e.g. fail:
                                    // code=E1, msg=timeout.
                                    binding.tvResult.setText("fail: code=" + errorCode + ", msg=" + errorMsg);
                                }
                            });
                        }
                    });
                }
            }
        });

        binding.btnGetUtdid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取utdid
                String utdid = UTDevice.getUtdid(getContext());
                binding.etUtdid.setText(utdid);
                // Clears any empty-utdid error left by the mock button, since the field now holds
                // a value.
                binding.etUtdid.setError(null);

            }
        });
        return binding.getRoot();
    }

}

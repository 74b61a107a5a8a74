/*
 * Shows two buttons inside ToolboxActivity, and one shared click handler opens either the app
 * upgrade test activity or the component upgrade test activity.
 */
package com.uc.platform.sample.toolbox.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.binding.UpgradeBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;
import com.uc.upgrade.test.AppUpgradeActivity;
import com.uc.upgrade.test.ComponentUpgradeActivity;

@Route(path = "/toolbox/upgrade")
public class UpgradeFragment extends BaseFragment implements View.OnClickListener{

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The binding stays local because nothing outside createView needs it once the listeners
        // are registered.
        UpgradeBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upgrade,
                container, false);
        binding.appUpgradeButton.setOnClickListener(this);
        binding.componentUpgradeButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public final Class<?> getViewClass() {
        return ToolboxActivity.class;
    }

    @Override
    public void onClick(View view) {
        // Any id other than the two buttons falls through the switch and does nothing; each case
        // starts its activity with a new explicit Intent.
        switch (view.getId()) {
            case R.id.app_upgrade_button:
                Intent appUpgradeIntent = new Intent(getContext(), AppUpgradeActivity.class);
                startActivity(appUpgradeIntent);
                break;
            case R.id.component_upgrade_button:
                Intent upgradeIntent = new Intent(getContext(), ComponentUpgradeActivity.class);
                startActivity(upgradeIntent);
                break;
        }
    }
}

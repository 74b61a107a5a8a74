/*
 * Builds a developer settings screen whose switches and spinners read the current environment
 * choices from CmsManager, AppConfig and NetworkEnv. Their listeners write each new choice back
 * into that static state and persist it with SharedPrefsUtils under its own key. Every change
 * shows a toast saying the switch is done and takes effect after an app restart, so the new values
 * are not applied to running components here. The fragment is hosted in ToolboxActivity, as
 * getViewClass reports.
 */
package com.uc.platform.sample.toolbox.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.account.sdk.AccountEnv;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.platform.sample.base.router.FlutterRouter;
import com.uc.platform.sample.base.toast.ToastHelper;
import com.uc.platform.sample.binding.SwitchSettingsBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;
import com.uc.util.base.thread.TaskExecutor;

@Route(path = "/toolbox/developerSettings")
public class DeveloperSettingsFragment extends BaseFragment {

    /**
     * Kept as a field so the listeners set up in createView all work on the same inflated layout.
     */
    private SwitchSettingsBinding binding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_developer_settings, container, false);
        binding.cmsTestEnvSwitch.setChecked(CmsManager.Holder.INSTANCE.isTestEnv());
        // The CMS choice is handed to TaskExecutor rather than applied inside the listener, and
        // the toast is shown from that task after setTestEnv returns.
        binding.cmsTestEnvSwitch.setOnCheckedChangeListener((compoundButton, testEnv) -> TaskExecutor.execute(() -> {
            CmsManager.Holder.INSTANCE.setTestEnv(testEnv);
            ToastHelper.show("环境切换完成，重启应用后生效");
        }, null, 10));
        binding.debugSecureSwitch.setChecked(AppConfig.testMode);
        binding.debugSecureSwitch.setOnCheckedChangeListener((compoundButton, value) -> {
            // The static field is updated first so the running process sees the new value, then
            // persisted so it survives the restart the toast asks for.
            AppConfig.testMode = value;
            SharedPrefsUtils.putBoolean("enable_debug_secure_no", AppConfig.testMode);
            ToastHelper.show("环境切换完成，重启应用后生效");
        });
        binding.upaasTestEnvSwitch.setChecked(NetworkEnv.useTestEnv);
        binding.upaasTestEnvSwitch.setOnCheckedChangeListener((compoundButton, value) -> {
            NetworkEnv.useTestEnv = value;
            SharedPrefsUtils.putBoolean("enable_upass_test_env", NetworkEnv.useTestEnv);
            ToastHelper.show("环境切换完成，重启应用后生效");
        });
        Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.ic_right_arrow);
        // Converts 4 dp to pixels with rounding. At density 3.0 this is 4 × 3.0 + 0.5 = 12.5,
        // truncated to 12 px, which is used as both the width and the height of the arrow.
        int width = (int) (4 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        drawableRight.setBounds(0, 0, width, width);
        // setCompoundDrawables needs bounds already set on the drawable, which is why setBounds
        // comes first.
        binding.showCmsLabel.setCompoundDrawables(null, null, drawableRight, null);
        binding.showCmsLabel.setOnClickListener(view -> FlutterRouter.route(appContext, "/toolbox/cmsDataDetail", null));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.evn_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.accountEnvSpinner.setAdapter(adapter);
        AccountEnv chooseAccountEnv = AppConfig.getAccountEnv();
        // Spinner positions follow the evn_array order: TEST maps to 0, DAILY to 1, and any other
        // env, including RELEASE, to 2.
        int select = chooseAccountEnv == AccountEnv.TEST ? 0 : chooseAccountEnv == AccountEnv.DAILY ? 1 : 2;
        // The saved position is applied before the listener is attached, and the false argument
        // skips the selection animation.
        binding.accountEnvSpinner.setSelection(select, false);
        binding.accountEnvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // This reverses the mapping above, and positions 2 and beyond become RELEASE. The
                // env's tag string, not the enum, is what gets stored.
                final AccountEnv selectEnv = position == 0 ? AccountEnv.TEST : position == 1 ? AccountEnv.DAILY : AccountEnv.RELEASE;
                AppConfig.envTag = selectEnv.getEvnTag();
                SharedPrefsUtils.putString("ump_account_env", AppConfig.envTag);
                ToastHelper.show("环境切换完成，重启应用后生效");
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        adapter = ArrayAdapter.createFromResource(getContext(), R.array.evn_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.bizEnvSpinner.setAdapter(adapter);
        String bizEnv = AppConfig.defaultEnvTag;
        // Uses the same position scheme with plain tag strings, so any stored tag other than
        // "test" or "daily" selects position 2.
        select = "test".equals(bizEnv) ? 0 : "daily".equals(bizEnv) ? 1 : 2;
        binding.bizEnvSpinner.setSelection(select, false);
        binding.bizEnvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Writes the tag string that matches the spinner order, persisted under the
                // "biz_evn" key.
                String selectEnv = position == 0 ? "test" : position == 1 ? "daily" : "release";
                AppConfig.defaultEnvTag = selectEnv;
                SharedPrefsUtils.putString("biz_evn", AppConfig.defaultEnvTag);
                ToastHelper.show("环境切换完成，重启应用后生效");
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        return binding.getRoot();
    }

    @Override
    public final Class<?> getViewClass() {
        return ToolboxActivity.class;
    }
}

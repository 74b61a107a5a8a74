/*
 * Maps the sample app's layout resource ids and root-view tags to their generated data-binding
 * classes. It also supplies binding-variable names and the dependent mappers for the account and
 * web-container modules. A layout id is first turned into a small case number through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's tag against the expected
 * string before it builds the binding. getLayoutId goes the other way, from a tag string to a
 * layout id, through LayoutKeys, and convertBrIdToString reads BrIdKeys. All three tables are
 * filled once in static initializers, and this class only reads them afterward.
 */
package com.uc.platform.sample;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.uapp.vlog.R;
import com.uc.platform.account.AccountDataBinderMapper;
import com.uc.platform.sample.binding.ActivityHomeBinding;
import com.uc.platform.sample.binding.ActivityMainBinding;
import com.uc.platform.sample.binding.AccountTestFragmentBinding;
import com.uc.platform.sample.binding.FragmentChannelTestBinding;
import com.uc.platform.sample.binding.FragmentCmsdataDetailBinding;
import com.uc.platform.sample.binding.DeviceEnvBinding;
import com.uc.platform.sample.binding.DeployTestBindingImpl;
import com.uc.platform.sample.binding.SwitchSettingsBindingImpl;
import com.uc.platform.sample.binding.LoginWithSmsCodeFragmentBinding;
import com.uc.platform.sample.binding.MessageTestBindingImpl;
import com.uc.platform.sample.binding.SecurityGuardBindingImpl;
import com.uc.platform.sample.binding.LogListBindingImpl;
import com.uc.platform.sample.binding.CmsTestBindingImpl;
import com.uc.platform.sample.binding.FragmentUpgradeBinding;
import com.uc.platform.sample.binding.FragmentUserGuideBinding;
import com.uc.platform.sample.binding.ItemLogBinding;
import com.uc.platform.webcontainer.WebContainerDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SampleDataBinderMapper extends DataBinderMapper {
    /**
     * Turns an R.layout id into a case number from 1 to 16 for the switch in getDataBinder. 0 is
     * left unused because SparseIntArray.get returns 0 for a missing key, which is how unknown
     * layouts are detected.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

    static {
        // A new layout needs an entry here, a matching case in getDataBinder and its tag in
        // LayoutKeys. Without all three, this mapper will not bind it or resolve its tag.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_test, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_test, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmsdata_detail, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmsmock, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_deploy_test, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_developer_settings, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_with_sms_code, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rmb_test, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_security_guard, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_log, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_cms, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_guide, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log, 16);
    }

    /**
     * For example, R.layout.item_log maps to 16, the root tag must be "layout/item_log_0", and an
     * ItemLogBinding is returned. A layout id not in the table gives 0, and the method returns
     * null without reading the tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId > 0) {
            // The root view's tag must match the layout the binding was generated for
            Object tag = view.getTag();
            // A known layout whose root has no tag fails with a RuntimeException instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own layout's tag, ending in _0, and otherwise throws
            // IllegalArgumentException naming the layout and the tag it received. equals is called
            // on the literal, so a tag that is not a String simply fails the match.
            switch (internalId) {
                case 1:
                    if ("layout/activity_home_0".equals(tag)) {
                        return new ActivityHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_account_test_0".equals(tag)) {
                        return new AccountTestFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_account_test is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_channel_test_0".equals(tag)) {
                        return new FragmentChannelTestBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_channel_test is invalid. Received: " + tag);
                case 5:
                    if ("layout/fragment_cmsdata_detail_0".equals(tag)) {
                        return new FragmentCmsdataDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cmsdata_detail is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_cmsmock_0".equals(tag)) {
                        return new DeviceEnvBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cmsmock is invalid. Received: " + tag);
                case 7:
                    if ("layout/fragment_deploy_test_0".equals(tag)) {
                        return new DeployTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_deploy_test is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_developer_settings_0".equals(tag)) {
                        return new SwitchSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_developer_settings is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_login_with_sms_code_0".equals(tag)) {
                        return new LoginWithSmsCodeFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_with_sms_code is invalid. Received: " + tag);
                case 10:
                    if ("layout/fragment_rmb_test_0".equals(tag)) {
                        return new MessageTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_rmb_test is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_security_guard_0".equals(tag)) {
                        return new SecurityGuardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_security_guard is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_service_log_0".equals(tag)) {
                        return new LogListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_service_log is invalid. Received: " + tag);
                case 13:
                    if ("layout/fragment_test_cms_0".equals(tag)) {
                        return new CmsTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_test_cms is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_upgrade_0".equals(tag)) {
                        return new FragmentUpgradeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_upgrade is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_user_guide_0".equals(tag)) {
                        return new FragmentUserGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_user_guide is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_log_0".equals(tag)) {
                        return new ItemLogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_log is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case
        // from 1 to 16 either returns or throws.
        return null;
    }

    /**
     * This multi-root variant looks up the layout the same way but never builds a binding. It
     * returns null for a null or empty array, an unknown layout, or a known layout whose first
     * view is tagged. Only a known layout with an untagged first view throws.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null) {
            if (views.length != 0) {
                int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
                if (internalId > 0) {
                    if (views[0].getTag() != null) {
                        return null;
                    }
                    throw new RuntimeException("view must have a tag");
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root-view tag to its layout id through LayoutKeys. A null tag, or one
     * not in the map, gives 0. For example, "layout/item_log_0" gives R.layout.item_log, while
     * "layout/item_log_1" gives 0.
     */
    @Override
    public final int getLayoutId(String tag) {
        Integer layoutId;
        // layoutId is assigned inside the condition so the map is read once. The Integer is
        // unboxed on return only after it is known to be non-null.
        if (tag == null || (layoutId = LayoutKeys.sKeys.get(tag)) == null) {
            return 0;
        }
        return layoutId;
    }

    /**
     * Returns the binding-variable name for a BR id from BrIdKeys, for example 7 gives "log". An
     * id with no entry gives null, since SparseArray.get returns null for a missing key.
     */
    @Override
    public final String convertBrIdToString(int id) {
        return BrIdKeys.sKeys.get(id);
    }

    /**
     * Builds a new list on each call, holding the base-adapters mapper and the account and
     * web-container module mappers, which cover layouts and ids this mapper does not.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new AccountDataBinderMapper());
        result.add(new WebContainerDataBinderMapper());
        return result;
    }

    /**
     * Tag-to-layout map used by getLayoutId. Each key must be exactly the tag string that
     * getDataBinder checks for the same layout, so both lookup directions agree.
     */
    static final class LayoutKeys {
        static final HashMap<String, Integer> sKeys = new HashMap<>(16);

        static {
            sKeys.put("layout/activity_home_0", R.layout.activity_home);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/fragment_account_test_0", R.layout.fragment_account_test);
            sKeys.put("layout/fragment_channel_test_0", R.layout.fragment_channel_test);
            sKeys.put("layout/fragment_cmsdata_detail_0", R.layout.fragment_cmsdata_detail);
            sKeys.put("layout/fragment_cmsmock_0", R.layout.fragment_cmsmock);
            sKeys.put("layout/fragment_deploy_test_0", R.layout.fragment_deploy_test);
            sKeys.put("layout/fragment_developer_settings_0", R.layout.fragment_developer_settings);
            sKeys.put("layout/fragment_login_with_sms_code_0", R.layout.fragment_login_with_sms_code);
            sKeys.put("layout/fragment_rmb_test_0", R.layout.fragment_rmb_test);
            sKeys.put("layout/fragment_security_guard_0", R.layout.fragment_security_guard);
            sKeys.put("layout/fragment_service_log_0", R.layout.fragment_service_log);
            sKeys.put("layout/fragment_test_cms_0", R.layout.fragment_test_cms);
            sKeys.put("layout/fragment_upgrade_0", R.layout.fragment_upgrade);
            sKeys.put("layout/fragment_user_guide_0", R.layout.fragment_user_guide);
            sKeys.put("layout/item_log_0", R.layout.item_log);
        }
    }

    /**
     * Binding-variable names keyed by BR id, read only by convertBrIdToString. Id 0 is "_all".
     * Spellings such as clickHandler, click_handler and clickhandler each have their own id and
     * are treated as distinct names.
     */
    static final class BrIdKeys {
        static final SparseArray<String> sKeys = new SparseArray<>(11);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "clickHandler");
            sKeys.put(2, "send_sms_success");
            sKeys.put(3, "sendSmsSuccess");
            sKeys.put(4, "accountinfo");
            sKeys.put(5, "presenter");
            sKeys.put(6, "click_handler");
            sKeys.put(7, "log");
            sKeys.put(8, "islogin");
            sKeys.put(9, "clickhandler");
        }
    }
}

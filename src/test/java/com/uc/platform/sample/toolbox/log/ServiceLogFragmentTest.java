/*
 * Opens the service log page after a plain app start and checks that its first two rows describe
 * the services the boot initialised, each with its config, its dependencies and its init message.
 */
package com.uc.platform.sample.toolbox.log;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uapp.vlog.R;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLogFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void listsWhatTheBootLoggedAfterAPlainStart() throws Exception {
        // The page is opened right after start(), so the rows show only what the boot itself
        // logged.
        RecyclerView list = list(app.start().open("/toolbox/serviceLog", null, ServiceLogFragment.class));
        list.measure(0, 0);
        // A RecyclerView in Robolectric creates child rows only after measure and layout; the 1000
        // by 2000 pixel size is large enough for at least the first two rows to be laid out.
        list.layout(0, 0, 1000, 2000);
        String guard = ((TextView) list.getChildAt(0)).getText().toString();
        assertTrue(guard, guard.contains("Service:[SecurityGuard]\nConfig:[无线保镖环境:Release, SecureNo:13200]"));
        assertTrue(guard, guard.endsWith("\n无线保镖 初始化"));
        // The second row lists the first row's service as a dependency marked YES, so rows follow
        // the boot's init order.
        String row = ((TextView) list.getChildAt(1)).getText().toString();
        assertTrue(row, row.contains("Service:[uPaaS]\nConfig:[uPaaS环境:正式, 无线保镖环境:Release"));
        assertTrue(row, row.endsWith("Dependency:[无线保镖: YES]\nuPaaS 初始化"));
    }

    private static RecyclerView list(ServiceLogFragment page) {
        return page.getView().findViewById(R.id.log_list);
    }
}

package com.uc.platform.sample.toolbox.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uapp.vlog.R;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLogFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void listsWhatTheBootLoggedOnlyInADebuggableBuild() throws Exception {
        RecyclerView list = list(app.start().open("/toolbox/serviceLog", null, ServiceLogFragment.class));
        assertEquals(0, list.getAdapter().getItemCount());

        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        list = list(app.restart().open("/toolbox/serviceLog", null, ServiceLogFragment.class));
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String row = ((TextView) list.getChildAt(0)).getText().toString();
        assertTrue(row, row.contains("Service:[uPaaS]\nConfig:[uPaaS环境:正式, 无线保镖环境:Release"));
        assertTrue(row, row.endsWith("Dependency:[无线保镖: NO]\nuPaaS 初始化"));
    }

    private static RecyclerView list(ServiceLogFragment page) {
        return page.getView().findViewById(R.id.log_list);
    }
}

/*
 * The Flutter tab at "/main/home/tab/3" is opened and two of its behaviours are checked. It must
 * send events to the Dart side on a timer. Its open-page button must show a toast and launch
 * FlutterActivity with a FlutterFragment for "/flutter/flutterFragment". A listener on
 * FlutterInit.CHANNEL collects the events. The main looper is advanced in virtual time before and
 * after the tab is removed, to show that the events stop with it.
 */
package com.uc.platform.sample.main.ui.flutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.idlefish.flutterboost.c_2;
import com.uapp.vlog.R;
import com.uc.flutter.imp.channel.FlutterInit;
import com.uc.platform.sample.base.booter.AppDriver;

import io.flutter.plugin.common.EventChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** /main/home/tab/3: the open-page button and the event ticks to the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class FlutterTabFragmentTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void tabTicksToDartEveryTwoSecondsAndOpensFlutterHome() throws Exception {
        driver.start();
        final List<Object> ticks = new ArrayList<>();
        // The listener is attached before the tab opens, so the tab's first event is also
        // collected.
        c_2.qi().aER.getDartExecutor().listenFromDart(FlutterInit.CHANNEL, null, new EventChannel.EventSink() {
            public void success(Object event) { ticks.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
        FlutterTabFragment tab = driver.open("/main/home/tab/3", null, FlutterTabFragment.class);

        // Five seconds of virtual time on the main looper must give exactly three events; the
        // third is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(3, ticks.size());
        // Each event is a map that holds "key_event" and a "key_data" map with "key_increment" 1;
        // the cast is unchecked.
        Map<String, Object> tick = (Map<String, Object>) ticks.get(2);
        assertEquals("msg_test_flutter", tick.get("key_event"));
        assertEquals(Collections.singletonMap("key_increment", 1), tick.get("key_data"));

        // The count of started activities is taken before the click, so the entry at that index is
        // the activity the button started.
        int before = driver.started.size();
        driver.click(tab.getView().findViewById(R.id.open_page));
        assertEquals("Open Page", ShadowToast.getTextOfLatestToast());
        FragmentActivity opened = (FragmentActivity) driver.started.get(before);
        assertEquals(FlutterActivity.class, opened.getClass());
        FlutterFragment page = (FlutterFragment) opened.getSupportFragmentManager().getFragments().get(0);
        assertEquals("/flutter/flutterFragment", page.getArguments().getString("url"));

        // the ticks end with the page
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        // Six more seconds would add events if the timer outlived the tab; the count must stay at
        // three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(3, ticks.size());
    }
}

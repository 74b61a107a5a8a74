/*
 * Runs BootProject instances through the shared TaskScheduler singleton, using an anonymous
 * provider whose tasks record their run order, whether they ran on the main thread, and the
 * listener's start and end events, all in thread-safe collections. Each test builds a project.
 * start() attaches the recording listener and schedules the project twice. run() then waits for
 * "end" and drains the main looper, so that late work shows up before the assertions. The report
 * test sets the BootTimestamps statics and restores them in finally.
 */
package com.uc.platform.sample.base.booter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.uc.platform.sample.base.booter.launchtrack.BootPerformanceReporter;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The boot engine's rules, run through BootProject and TaskScheduler with small test tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootEngineTest {

    /**
     * Tasks append here from worker threads and the main thread, so the list is synchronized; the
     * order of appends is the order in which tasks ran.
     */
    private final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Holds the ids of tasks whose run() found the main looper as the current looper.
     */
    private final Set<Integer> onMain = ConcurrentHashMap.newKeySet();
    /**
     * Holds one entry per listener callback, so a second "start" or "end" would show that a
     * callback was repeated.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Ids 1..9 have a task that records its run; 5 is skipped, 6 is async, 7 takes 100 ms. */
    private final TaskProvider provider = new TaskProvider() {
        @Override
        public BootTask getTask(final int taskId) {
            // Ids above 9 get no task, which is why id 42 in the skipped-task test stands for a
            // missing task.
            if (taskId > 9) return null;
            BootTask task = new BootTask(taskId, "Task" + taskId) {
                @Override
                public void run() {
                    // Task 7 sleeps before recording, so any task that does not wait for it
                    // records first.
                    if (taskId == 7) pause(100);
                    // Comparing the current looper with the main looper is how main-thread runs
                    // are told apart from worker runs.
                    if (Looper.myLooper() == Looper.getMainLooper()) onMain.add(taskId);
                    ran.add(taskId);
                }

                @Override
                public boolean shouldRun() {
                    // Task 5 reports that it should not run; the tests expect it never to record,
                    // while tasks that depend on it still go ahead.
                    return taskId != 5;
                }
            };
            // Only task 6 is async; the tests expect the project to wait for it until markFinished
            // and notifyFinished are called.
            if (taskId == 6) task.markAsync();
            return task;
        }
    };

    @Test
    public void tasksRunAfterTheirDependencies() throws Exception {
        // addDependency(7, 1) follows addTask(2), so 2 waits for 7 and 1; addDependency(2) follows
        // addTask(3), so 3 waits for 2. Four tasks therefore record, 2 after both 7 and 1, and 3
        // last at index 3.
        run(BootProject.builder(provider)
                .addTask(7).addTask(1).addTask(2).addDependency(7, 1).addTask(3).addDependency(2).build());
        assertEquals(4, ran.size());
        assertTrue(ran.indexOf(2) > ran.indexOf(7) && ran.indexOf(2) > ran.indexOf(1));
        assertEquals(3, (int) ran.get(3));
        // A single start/end pair, although start() scheduled the project twice, shows that the
        // second schedule call changes nothing.
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void skippedAndMissingTasksCountAsDone() throws Exception {
        // Task 1 depends on 5, which is skipped, and on 42, which has no task; it still runs, and
        // is the only one to record.
        run(BootProject.builder(provider).addTask(5).addTask(42).addTask(1).addDependency(5, 42).build());
        assertEquals(Collections.singletonList(1), ran);
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void asyncTaskEndsTheProjectOnlyWhenItNotifies() throws Exception {
        BootProject project = BootProject.builder(provider).addTask(6).addTask(1).addDependency(6).build();
        start(project);
        assertTrue(AppDriver.await(() -> ran.contains(6)));
        // The test waits and drains the main looper so that task 1 would have recorded by now if
        // it were not waiting on task 6.
        pause(100);
        AppDriver.idle();
        assertEquals(Collections.singletonList(6), ran);
        assertFalse(events.contains("end"));

        // Index 0 is the task for id 6 because it was added first.
        BootTask async = project.tasks.get(0);
        async.markFinished();
        async.notifyFinished();
        assertTrue(AppDriver.await(() -> events.contains("end")));
        // Task 1 runs only after the notification, so it follows 6.
        assertEquals(Arrays.asList(6, 1), ran);
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void trueFlagRunsOnTheMainThread() throws Exception {
        // Task 1 gets TRUE, task 3 gets FALSE and task 2 gets no flag; only task 1 is expected
        // among the main-thread runs.
        run(BootProject.builder(provider)
                .addTask(1, Boolean.TRUE).addTask(2).addDependency(1).addTask(3, Boolean.FALSE).build());
        assertEquals(Collections.singleton(1), onMain);
        assertEquals(3, ran.size());
    }

    @Test
    public void projectReportCarriesTheBootTime() {
        // The expected project_time is 1820 - 1500 = 320.
        BootTimestamps.coldStartBegin = 1500;
        BootTimestamps.coldStartEnd = 1820;
        try {
            BootPerformanceReporter.reportBootProjects("cold", null);
            assertEquals("320", AppDriver.lastHit("project_name", "cold").get("project_time"));
        } finally {
            // Both timestamps are set back to -1 even when the assertion fails, so other tests do
            // not see this test's values.
            BootTimestamps.coldStartBegin = -1;
            BootTimestamps.coldStartEnd = -1;
        }
    }

    /** Adds a listener recording onStart/onEnd and schedules the project twice (the second is ignored). */
    private void start(BootProject project) {
        project.addListener(new BootProject.Listener() {
            @Override
            public void onStart(BootProject p) {
                events.add("start");
            }

            @Override
            public void onEnd(BootProject p) {
                events.add("end");
            }
        });
        // Scheduling twice checks that a repeated schedule neither reruns tasks nor repeats the
        // listener callbacks.
        TaskScheduler.InstanceHolder.INSTANCE.schedule(project, false);
        TaskScheduler.InstanceHolder.INSTANCE.schedule(project, false);
    }

    private void run(BootProject project) throws Exception {
        start(project);
        assertTrue(AppDriver.await(() -> events.contains("end")));
        // Waits briefly and drains the main looper so that work posted around onEnd has finished
        // before the caller asserts.
        pause(50);
        AppDriver.idle();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}

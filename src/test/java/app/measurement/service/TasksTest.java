/*
 * Exercises the worker machinery of AppContext: tasks posted to its controller, recovery after the
 * worker thread crashes, thread checks, delayed tasks, flag caching and reading an HTTP body.
 * JUnit builds a new test instance per method, so each test has its own AppContext and empty call
 * logs. Several tests use onWorker as a barrier: its task is queued after earlier posts, so its
 * completion shows that those posts ran, given the worker takes tasks in posting order.
 */
package app.measurement.service;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private final AppContext app = new AppContext(RuntimeEnvironment.getApplication());

    /** Posts the task to the worker and waits for it; returns what it threw. */
    private Throwable onWorker(Runnable task) throws InterruptedException {
        // Throwables are caught inside the task so the worker survives and the failure is handed
        // back to the test thread.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        app.controller.post(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                thrown.set(e);
            }
            done.countDown();
        });
        // The wait is capped at 5 seconds, so a worker that never runs the task fails the test
        // instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return thrown.get();
    }

    @Test
    public void queuedTaskRunnersRunInOrderOnTheWorker() throws Exception {
        EventData d0 = new EventData(), d1 = new EventData(), d2 = new EventData();
        ActivityData screen = new ActivityData();
        EventHandler h = app.eventHandler;
        app.controller.post(new TaskRunner(h, d1, 5L, true, d0));
        app.controller.post(new TaskRunner(app.screenTracker, screen, null, 6L, false));
        app.controller.post(new TaskRunner(h, d2, 7L, false, d1));
        // This task is posted last, so it runs after the three runners and the call log is
        // complete when it returns; assertThread passes only on the worker.
        assertNull(onWorker(() -> app.controller.assertThread()));
        // Each EventHandler runner records apply, then dispatch with its time, then notify with
        // its previous data. Both boolean values give the same three steps here.
        assertEquals(Arrays.asList("apply " + d1, "dispatch " + d1 + " 5", "notify " + d1 + " " + d0,
                "apply " + d2, "dispatch " + d2 + " 7", "notify " + d2 + " " + d1), h.calls);
        // The runner built on screenTracker stores its ActivityData as the current screen.
        assertSame(screen, app.screenTracker.current);
    }

    @Test
    public void workerCrashIsLoggedAndTheNextPostStartsAFreshWorker() throws Exception {
        SchedulerThread first = app.controller.workerThread;
        // The throwing task is posted directly, not through onWorker, so the exception reaches and
        // kills the worker thread.
        app.controller.post(() -> { throw new IllegalStateException("boom"); });
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds until the death is logged under LogChannel.TAG.
        while (ShadowLog.getLogsForTag(LogChannel.TAG).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        String msg = ShadowLog.getLogsForTag(LogChannel.TAG).get(0).msg;
        assertTrue(msg, msg.startsWith("Thread death") && msg.contains("boom"));
        // A later post must still run, on a new thread, and the permit count must be back to 1.
        assertNull(onWorker(() -> { }));
        assertNotSame(first, app.controller.workerThread);
        assertEquals(1, app.controller.permits.availablePermits());
    }

    @Test
    public void serviceReadyTaskPostsToSchedulerAndChecksRunOnlyThere() throws Exception {
        // Off the worker, the check throws.
        assertThrows(IllegalStateException.class, () -> app.appServices.checkThread());
        // Running the task directly posts to the scheduler, which leaves a worker thread in place.
        new ServiceReadyTask(new ServiceHost(app.appServices), 1L, 2L).run();
        assertNotNull(app.controller.workerThread);
        assertNull(onWorker(() -> app.appServices.checkThread()));
    }

    @Test
    public void delayedTasksTickTrackerStartUploadAndLogEvent() throws Exception {
        EngagementTracker tracker = new EngagementTracker(app.appServices);
        // Case 0 runs on the worker and leaves the tracker's time positive and copied into
        // sessionStore.
        assertNull(onWorker(() -> new DelayedTask(tracker, app, 0).execute()));
        assertTrue(tracker.time > 0);
        assertEquals(tracker.time, app.sessionStore.time);
        UploadScheduler uploads = new UploadScheduler();
        // Case 1 with an UploadScheduler starts exactly one upload through its manager.
        new DelayedTask(uploads, app, 1).execute();
        assertEquals(1, uploads.manager.uploads);
        new DelayedEventTask(app.eventHandler, "level_end", "app", 42L, new Bundle(), false, true, false).run();
        // Only the event entry appears because this test's handler starts with an empty log.
        assertEquals(Arrays.asList("event level_end 42 null"), app.eventHandler.calls);
    }

    @Test
    public void setFlagTaskResetsWhileFlagIsOffThenDispatchesWithPreviousTime() {
        EventData data = new EventData(), previous = new EventData();
        EventHandler h = app.eventHandler;
        new SetFlagTask(h, data, 10L, 20L, true, previous).run();
        // With the flag true, a reset with the first time, 10, sits between apply and dispatch,
        // and dispatch uses the second time, 20.
        assertEquals(Arrays.asList("apply " + data, "reset 10", "dispatch " + data + " 20",
                "notify " + data + " " + previous), h.calls);
    }

    @Test
    public void flagCacheGivesOverrideDefaultCachedOrFreshValue() throws Exception {
        String[] source = {"fresh"};
        FlagCache flag = new FlagCache("f", "default", () -> source[0]);
        FlagCache failing = new FlagCache("g", "fallback", () -> { throw new IllegalStateException(); });
        // A non-null argument is returned as is, ahead of any default or source.
        assertEquals("set", flag.getValue("set"));
        // Before registration and with no source set, the default comes back.
        assertEquals("default", flag.getValue(null));
        FlagRegistry.flags.add(flag);
        FlagRegistry.source = app;
        try {
            // Even after registration with a source, the test thread still gets the default; only
            // the separate thread below reads the supplier.
            assertEquals("default", flag.getValue(null));
            AtomicReference<Object> fresh = new AtomicReference<>(), fallback = new AtomicReference<>();
            Thread worker = new Thread(() -> {
                fresh.set(flag.getValue(null));
                // A supplier that throws yields the flag's default, here fallback.
                fallback.set(failing.getValue(null));
            });
            worker.start();
            worker.join();
            assertEquals("fresh", fresh.get());
            assertEquals("fallback", fallback.get());
            source[0] = "changed";
            // The first read is cached, so changing the supplier's result has no effect.
            assertEquals("fresh", flag.getValue(null));
        } finally {
            FlagRegistry.source = null;
            FlagRegistry.flags.remove(flag);
        }
    }

    @Test
    public void connectionReaderReadsWholeBodyAndClosesStream() throws Exception {
        // readFully must return every one of the 2500 bytes, not a prefix.
        byte[] body = new byte[2500];
        Arrays.fill(body, (byte) 7);
        boolean[] closed = {false};
        InputStream stream = new ByteArrayInputStream(body) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Only the input stream matters; connect and disconnect do nothing, so no network is
        // touched.
        HttpURLConnection connection = new HttpURLConnection(new URL("http://localhost/")) {
            @Override
            public InputStream getInputStream() {
                return stream;
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void connect() throws IOException {
            }
        };
        assertArrayEquals(body, ConnectionReader.readFully(connection));
        // The reader must also close the stream it read.
        assertTrue(closed[0]);
    }
}

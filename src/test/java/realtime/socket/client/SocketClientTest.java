package realtime.socket.client;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SocketClientTest {

    @Test
    public void registryKeepsTheLatestListenerPerEvent() {
        List<String> calls = new ArrayList<>();
        EventRegistry registry = new EventRegistry()
                .addListener("trip", (name, value) -> calls.add("old " + value))
                .addListener("trip", (name, value) -> calls.add("new " + value))
                .addObserver("duty", (name, value) -> calls.add(name + " " + value));
        registry.emit("trip", 1).emit("unknown", 2).notifyObservers("duty", "on");
        assertEquals(List.of("new 1", "duty on"), calls);
        // With no result listener for "trip", emitWithCallback is expected to call neither the
        // listener nor the callback, so the size stays 2.
        assertFalse(registry.hasResultListener("trip"));
        registry.emitWithCallback("trip", 3, (name, value, error) -> calls.add("callback"));
        assertEquals(2, calls.size());
    }

    @Test
    public void dispatcherRunsTasksOnItsEventThread() throws Exception {
        CountDownLatch done = new CountDownLatch(2);
        // An array, because the lambdas can only write through effectively final locals.
        boolean[] onEventThread = new boolean[2];
        EventDispatcher.post(() -> {
            onEventThread[0] = EventDispatcher.isEventThread();
            EventDispatcher.runOnEventThread(() -> {
                onEventThread[1] = EventDispatcher.isEventThread();
                done.countDown();
            });
            done.countDown();
        });
        // The 5 s bound turns a dispatcher that never runs the tasks into a failure instead of a
        // hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(onEventThread[0] && onEventThread[1]);
        assertFalse(EventDispatcher.isEventThread());
    }

    @Test
    public void retryBacksOffUpToTheCapAndLimit() {
        RetryPolicy policy = new RetryPolicy();
        policy.nextAttempt();
        assertEquals(2000, policy.getCurrentTimeout());
        policy.backoffMultiplier = 2.0f;
        policy.maxAttempts = 5;
        for (int i = 0; i < 4; i++) {
            policy.nextAttempt();
        }
        // Four doublings of 2000 ms give 32000 ms, so this expects the 30000 ms cap; five attempts
        // in all meet maxAttempts 5.
        assertEquals(30000, policy.getCurrentTimeout());
        assertTrue(policy.hasReachedLimit());
        policy.setAttemptCount(0);
        assertFalse(policy.hasReachedLimit());
    }
}

package com.moengage;

import static org.junit.Assert.*;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.moengage.core.CoreInstance;
import com.moengage.core.CorePreferences;
import com.moengage.core.MoEngage;
import com.moengage.core.config.ConfigDefaults;
import com.moengage.core.config.ConfigSyncTask;
import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.ResponseListener;
import com.moengage.core.dispatch.TaskDispatcher;
import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.filter.FilterEvaluator;
import com.moengage.core.model.RemoteConfig;
import com.moengage.pushamp.campaign.CampaignRepository;
import com.moengage.pushamp.campaign.local.CampaignLocalStore;
import com.moengage.pushamp.campaign.model.CampaignSyncRequest;
import com.moengage.pushamp.campaign.model.SyncResult;
import com.moengage.pushamp.campaign.remote.RemoteRepository;
import com.moengage.pushbase.b;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSdkTest {
    private HttpServer server;
    private volatile String body;
    private Application app;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("push.sdk.base.url", "http://localhost:" + server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
        body = "{}";
        MoEngage.a(new MoEngage.b(app, "APP-1").a());
        awaitQueuedTasks();
    }

    // The dispatcher runs one queued task at a time, in order: this waits for those queued so far.
    private void awaitQueuedTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.getInstance().enqueue(new BaseTask(app) {
            public TaskResult execute() { return result; }
            public boolean isReady() { return true; }
            public String getTag() { return null; }
            public void deliver(TaskResult result) { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void dispatcherRunsTaskAndHandsResultToListener() throws Exception {
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        ResponseListener listener = (tag, result) -> {
            if ("TEST".equals(tag)) results.add(result.getPayload());
        };
        TaskDispatcher.getInstance().addListener(listener);
        TaskDispatcher.getInstance().enqueue(new BaseTask(app) {
            public TaskResult execute() { return buildResult("done", true); }
            public boolean isReady() { return true; }
            public String getTag() { return "TEST"; }
            public void deliver(TaskResult result) { results.add("delivered " + result.isEnabled()); }
        });
        assertEquals("done", results.poll(5, TimeUnit.SECONDS));
        assertEquals("delivered true", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void dispatcherKeepsGoingAfterATaskThrows() throws Exception {
        CountDownLatch delivered = new CountDownLatch(1);
        TaskDispatcher.getInstance().enqueue(new BaseTask(app) {
            public TaskResult execute() { throw new IllegalStateException("boom"); }
            public boolean isReady() { return true; }
            public String getTag() { return null; }
            public void deliver(TaskResult result) { }
        });
        TaskDispatcher.getInstance().enqueue(new BaseTask(app) {
            public TaskResult execute() { return buildResult("next", true); }
            public boolean isReady() { return true; }
            public String getTag() { return null; }
            public void deliver(TaskResult result) { delivered.countDown(); }
        });
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void configSyncParsesResponseAndKeepsDefaults() throws Exception {
        body = "{\"m_s_t\":30,\"b_e\":[\"SPAM\"],\"i_s\":\"blocked\"}";
        TaskResult result = new ConfigSyncTask(app).execute();
        assertTrue(result.isEnabled());
        RemoteConfig config = CoreInstance.getInstance().getRemoteConfig();
        assertEquals(30000, config.getCacheTime());
        assertEquals(1, config.getBlacklist().size());
        assertFalse(config.isInAppEnabled());
        assertEquals(ConfigDefaults.retryIntervalMillis, config.getRetryInterval());
        assertEquals(ConfigDefaults.sessionIdDelay, config.getSessionIdDelay());
        assertEquals(body, CorePreferences.getInstance(app).getRemoteConfigJson());
        assertNull(RemoteConfig.fromJson(new JSONObject().put("e_b_c", "many")));
    }

    @Test
    public void campaignSyncIsParsedAndStoredAndMalformedRefused() throws Exception {
        CampaignLocalStore store = new CampaignLocalStore(app);
        CampaignRepository repository = new CampaignRepository(store, new RemoteRepository());
        store.saveLastSyncTime(0);
        body = "{\"on_app_open\":true,\"messagesInfo\":[{\"data\":{\"title\":\"Shift\"}},{\"nodata\":1}]}";
        SyncResult result = repository.syncCampaigns(new CampaignSyncRequest(repository.getPayload(), 0, true));
        assertTrue(result.isSuccess);
        assertEquals(1, result.campaigns.size());
        assertEquals("Shift", result.campaigns.get(0).get("title"));
        assertEquals("true", result.campaigns.get(0).get("from_appOpen"));
        long synced = store.getLastSyncTime();
        assertTrue(synced > 0);

        body = "not json";
        assertFalse(repository.syncCampaigns(new CampaignSyncRequest(repository.getPayload(), synced, false)).isSuccess);
        assertEquals(synced, store.getLastSyncTime());
    }

    @Test
    public void appStartSyncsCampaignsIntoThePushHandler() throws Exception {
        body = "{\"messagesInfo\":[{\"data\":{\"title\":\"Night shift\"}}]}";
        CorePreferences.getInstance(app).setLastPushAmpSyncTime(0);
        requests.clear();
        MoEngage.a(new MoEngage.b(app, "APP-1").a());
        awaitQueuedTasks();
        assertTrue(requests.contains("/v1/getAndroidInboxMessages"));
        assertEquals("Night shift", b.b().getLastMessage().get("title"));
    }

    @Test
    public void filterMatchesOnlyMatchingAttribute() throws Exception {
        JSONObject filter = new JSONObject("{\"name\":\"city\",\"operator\":\"in\",\"data_type\":\"string\",\"value\":[\"Pune\",\"Goa\"]}");
        JSONObject pune = new JSONObject().put("EVENT_ATTRS", "{\"city\":\"pune\"}");
        JSONObject delhi = new JSONObject().put("EVENT_ATTRS", "{\"city\":\"Delhi\"}");
        assertTrue(new FilterEvaluator(filter, pune).evaluate());
        assertFalse(new FilterEvaluator(filter, delhi).evaluate());
        assertFalse(new FilterEvaluator(filter, new JSONObject()).evaluate());
    }

    @Test
    public void caseInsensitiveContainsMatchesAnArrayAttributeInAnyCase() throws Exception {
        JSONObject filter = new JSONObject("{\"name\":\"tags\",\"operator\":\"contains\",\"data_type\":\"string\",\"value\":\"Shift\"}");
        JSONObject night = new JSONObject().put("EVENT_ATTRS", "{\"tags\":[\"day\",\"night shift\"]}");
        assertTrue(new FilterEvaluator(filter, night).evaluate());
    }
}

package com.landetia.asdp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landetia.asdp.service.Config;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One local server for the whole run, answering each endpoint with what a test set for it.
 * Config points at it before any client class loads.
 */
public final class Server {

    public static final MockWebServer SERVER = new MockWebServer();
    private static final Map<String, MockResponse> ANSWERS = new ConcurrentHashMap<>();

    static {
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                MockResponse answer = ANSWERS.get(path.substring(path.lastIndexOf('/') + 1));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Config.BASE_URL = SERVER.url("/api/").toString();
        Config.BASE_URL1 = SERVER.url("/apis/").toString();
        Config.BASE_URL2 = SERVER.url("/ticket/").toString();
    }

    private Server() {
    }

    /** Clears the answers and the requests recorded so far. */
    public static void reset() throws InterruptedException {
        ANSWERS.clear();
        while (SERVER.takeRequest(0, TimeUnit.SECONDS) != null) {
            // drop it
        }
    }

    public static void answer(String endpoint, String json) {
        ANSWERS.put(endpoint, new MockResponse().setBody(json));
    }

    public static void answer(String endpoint, int code) {
        ANSWERS.put(endpoint, new MockResponse().setResponseCode(code));
    }

    /** The next request to the endpoint, passing over requests to others. */
    public static RecordedRequest request(String endpoint) throws InterruptedException {
        RecordedRequest request;
        do {
            request = SERVER.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getRequestUrl().encodedPath().endsWith("/" + endpoint));
        if (request == null) {
            throw new AssertionError("no request to " + endpoint);
        }
        return request;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}

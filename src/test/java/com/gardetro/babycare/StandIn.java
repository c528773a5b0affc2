package com.gardetro.babycare;

import com.gardetro.babycare.api.ApiClient;

import org.junit.rules.ExternalResource;

import okhttp3.OkHttpClient;
import standin.ApiStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: the web API stand-in on loopback around each test, and a wait for the app's calls.
 */
public final class StandIn extends ExternalResource {

    /**
     * Package-visible so tests can stop it, make an endpoint fail, or replace it.
     */
    ApiStandIn server;

    @Override
    protected void before() throws Throwable {
        // Port 0 takes any free port.
        server = ApiStandIn.start(0);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until no call to the stand-in is running and no reply waits to be
     * handled, as when a user waits for the screen to settle.
     */
    public static void settle() {
        // The app's Retrofit client makes its calls through this OkHttpClient, whose dispatcher
        // counts the calls in flight.
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            // A reply handled on the main thread can start another call. So it loops until no call
            // runs and the looper is idle together.
            if (http.dispatcher().runningCallsCount() == 0 && shadowOf(getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // After 10 seconds without settling, the test fails instead of hanging.
        fail("the app's calls to the stand-in did not settle");
    }

    /** Waits until no call to the stand-in is running, leaving their replies queued on the main thread. */
    public static void answered() throws InterruptedException {
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        // Never idles the looper, so the replies stay queued for the caller to run.
        while (http.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
    }
}

/*
 * Test helper that runs the backend on a local port, publishes its address in the system property
 * logistics.server, and idles Robolectric's main looper until a request's answer has been handled.
 */
package com.norvino.wu.logistics;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in on this machine, started before the app reads its address. */
final class TestBackend {
    static Backend backend;
    private static int port;

    static synchronized void start() throws IOException {
        if (backend == null) {
            // The first start passes port 0, so the system picks a free port. That port is kept
            // and reused after stop, so an address the app has already read stays valid.
            backend = new Backend(port);
            port = backend.port();
            System.setProperty("logistics.server", "http://127.0.0.1:" + port);
        }
    }

    static synchronized void stop() {
        backend.stop();
        backend = null;
    }

    /** Runs the main looper until the answer of a request has arrived. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of idling plus a 20 ms sleep, about 5 s in all. On timeout it returns
        // quietly, and the caller's own assertion then fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The intent as another screen's would arrive: through a real Parcel. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first byte written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }
}

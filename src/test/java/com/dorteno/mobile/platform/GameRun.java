package com.dorteno.mobile.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: the server is up, and each test starts the app as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    protected AppActivity activity;

    @Before
    public void startGame() throws IOException {
        GameServer.start();
        BillingClient.setSelling(false);
        startApp();
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** FgInterFace's statics as a new process has them, then the launcher activity. */
    protected void startApp() {
        ShadowFgInterFace.calls.clear();
        Shadow.directInitialize(FgInterFace.class);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper, its clock 100 ms on each round, until done (15 s at most). */
    protected static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    /** The first native callback whose text starts with prefix, once it came. */
    protected static String await(String prefix) throws InterruptedException {
        until(() -> ShadowFgInterFace.calls.stream().anyMatch(call -> call.startsWith(prefix)));
        return ShadowFgInterFace.calls.stream().filter(call -> call.startsWith(prefix)).findFirst().orElse(null);
    }

    protected static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }
}

package com.dorteno.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: the server is up, and each test starts the app as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    protected static final String TAG = "com.ygwl.mbsg.gp";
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

    /** RoleLogin, then the sign-in screen answers with result (null: cancelled): the login callback. */
    protected String login(Intent result) throws InterruptedException {
        ShadowFgInterFace.calls.clear();
        FgInterFace.RoleLogin();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FgInterFace.RC_SIGN_IN, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return await("onBoLoLoginResult");
    }

    /** SelectPic with the dialog's item chosen: the picker or camera that it starts. */
    protected Intent choose(String url, int item) {
        FgInterFace.SelectPic("1001", url, "S3");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The picker's answer: a picked file holding bytes. */
    protected Intent picture(byte[] bytes) throws IOException {
        File file = new File(activity.getCacheDir(), "picked.png");
        Files.write(file.toPath(), bytes);
        return new Intent().setData(Uri.fromFile(file));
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

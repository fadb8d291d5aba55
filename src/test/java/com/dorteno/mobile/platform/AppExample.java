/*
 * Runs one scripted session as the native game would, printing each answer and captured log; it
 * asserts nothing. It waits for billing to be ready, reads the package name and the device id
 * twice, and logs in once signed and once cancelled. It then tries two recharges that the
 * non-selling store cancels, and sends role-create, role-update and server reports to analytics.
 * Last, it sets an avatar from the album and from the camera. GameRun supplies the server, the app
 * start and the helpers until, await, login, choose and picture.
 */
package com.dorteno.mobile.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the C++ game's part against the launched app and prints what comes back. */
public class AppExample extends GameRun {
    private static void print(String label, Object value) {
        System.out.println(label + " -> " + value);
    }

    private static void printLogs(String tag) {
        // ShadowLog.clear empties every tag's log, so each printed block shows only what was
        // logged since the last one.
        ShadowLog.getLogsForTag(tag).forEach(log -> System.out.println("  [" + tag + "] " + log.msg));
        ShadowLog.clear();
    }

    private void avatar(int item, Intent result) throws InterruptedException {
        System.out.println("SelectPic(\"1001\", upload, \"S3\"), item " + item);
        shadowOf(activity).receiveResult(choose(GameServer.ROOT + "/avatar/upload", item), Activity.RESULT_OK, result);
        await("onSelectPicResult");
        // await returns the first matching callback, so clearing here lets the second avatar's
        // await find its own result.
        ShadowFgInterFace.calls.clear();
    }

    @Test
    public void playTheGame() throws Exception {
        until(() -> logged(TAG, "Init success,The BillingClient is ready"));
        print("GetPackInfo()", FgInterFace.GetPackInfo());
        print("getIMEI()", FgInterFace.getIMEI(activity));
        // Called a second time to show that the id, once made, stays the same.
        print("getIMEI()", FgInterFace.getIMEI(activity));

        System.out.println("RoleLogin(), signed in");
        login(new Intent().putExtra("id", "g-1001").putExtra("idToken", "token-1"));
        System.out.println("RoleLogin(), cancelled");
        login(null);

        print("doRecharge(6, 6.0, 1001, 3, \"S3\", \"0\", \"Lord\")", FgInterFace.doRecharge(6, 6.0f, 1001, 3, "S3", "0", "Lord"));
        until(() -> logged(TAG, "Purchase cancel"));
        printLogs(TAG);
        print("doRecharge again", FgInterFace.doRecharge(6, 6.0f, 1001, 3, "S3", "0", "Lord"));
        until(() -> logged(TAG, "Purchase cancel"));
        printLogs(TAG);
        print("orders issued by the server", GameServer.orders);

        print("SetTalkingData(1001, 1, role)", FgInterFace.SetTalkingData(1001, 1, "acc-1,Lord,S12,Twelve,3,100,200,0,300,400,1700000000"));
        print("SetTalkingData(1001, 6, role)", FgInterFace.SetTalkingData(1001, 6, "acc-1,Lord II,S12,Twelve,4,100,200,0,300,400,1700000000"));
        print("SetTalkingData(1001, 5, server)", FgInterFace.SetTalkingData(1001, 5, "S13,Thirteen,s13.game.example"));
        printLogs("FirebaseAnalytics");
        print("RoleId, RoleName, ServerId", FgInterFace.RoleId + ", " + FgInterFace.RoleName + ", " + FgInterFace.ServerId);

        avatar(0, picture(new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        avatar(1, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }
}

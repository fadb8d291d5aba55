/*
 * Checks what happens on launch. Billing connects, and its history is queried only after it is
 * ready. The device id is made once as [fake] plus 32 hex digits and kept in the bolo_fg_uinfo
 * file. The package info is the package name.
 */
package com.dorteno.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest extends GameRun {

    @Test
    public void initConnectsBillingAndQueriesTheHistory() throws Exception {
        assertTrue(until(() -> logged(TAG, "Init success,The BillingClient is ready")));
        assertFalse(logged(TAG, "queryPurchases: BillingClient is not ready"));
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInItsFile() throws Exception {
        String id = FgInterFace.getIMEI(activity);
        assertTrue(id, id.matches("\\[fake\\][0-9a-f]{32}"));
        File file = new File(activity.getFilesDir(), "bolo_fg_uinfo");
        assertEquals(id, Files.readString(file.toPath()));

        // After the file is overwritten and the app restarted, the id must be read back from the
        // file, not made again.
        Files.writeString(file.toPath(), "[fake]kept");
        startApp();
        assertEquals("[fake]kept", FgInterFace.getIMEI(activity));
    }

    @Test
    public void packInfoIsThePackageName() {
        assertEquals("com.ygwl.mbsg.gp", FgInterFace.GetPackInfo());
    }
}

/*
 * Checks in-app purchases through FgInterFace.doRecharge against the stub store and the test
 * server. A sold purchase must be verified on the order route, consumed and reported with
 * onRechargeResult, and found again in the store history on the next start. A refused order or a
 * cancelled flow must let the next recharge start.
 */
package com.dorteno.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class RechargeTest extends GameRun {
    private static final String RECHARGED = "onRechargeResult(\"\", 0)";

    private static int recharge(int uid) {
        // Product 3 must reach the store as the sku com.ygwl.bmsg.gp.3, as the paydata check
        // shows.
        return FgInterFace.doRecharge(6, 6.0f, uid, 3, "S3", "0", "Lord");
    }

    private static int orderRequests() {
        return GameServer.received.containsKey("/sg/creareorder") ? GameServer.received.get("/sg/creareorder").size() : 0;
    }

    private static boolean paying() {
        // Reads the private static isPay by reflection. The test expects it to be false once a
        // recharge ends.
        return ReflectionHelpers.<Boolean>getStaticField(FgInterFace.class, "isPay");
    }

    @Test
    public void paidRechargeIsVerifiedConsumedAndReported() throws Exception {
        BillingClient.setSelling(true);
        assertEquals(1, recharge(1001));
        assertEquals(RECHARGED, await("onRechargeResult"));
        Map<String, String> verified = GameServer.last("/shyg/order");
        // ext is expected as order id, price with two decimals (6.0f becomes "6.00"), uid and
        // server id.
        assertEquals(GameServer.orders.get(0) + ",6.00,1001,S3", verified.get("ext"));
        assertTrue(verified.get("paydata"), verified.get("paydata").contains("\"com.ygwl.bmsg.gp.3\""));

        // the next start finds the purchase in the history, has it verified again and reports it
        GameServer.received.clear();
        // The stub store's sold map is static, so the restarted app still finds the purchase in
        // its history.
        startApp();
        assertEquals(RECHARGED, await("onRechargeResult"));
        assertEquals(GameServer.orders.get(0) + ",6.00,1001,S3", GameServer.last("/shyg/order").get("ext"));
    }

    @Test
    public void refusedOrCancelledRechargeLetsTheNextOneStartAndNoneOverlaps() throws Exception {
        // With uid 0 the server issues no order, yet the paying flag must still drop.
        recharge(0);
        assertTrue(until(() -> orderRequests() == 1 && !paying()));
        assertEquals(0, GameServer.orders.size());

        recharge(1001);
        // The second call overlaps the first and still returns 1. Only one more order request (2
        // in all) shows it was not started.
        assertEquals(1, recharge(1001));
        assertTrue(until(() -> logged(TAG, "Purchase cancel")));
        assertEquals(2, orderRequests());

        recharge(1001);
        // After the cancel a new recharge starts again, giving a third order request and a second
        // issued order.
        assertTrue(until(() -> orderRequests() == 3));
        assertEquals(2, GameServer.orders.size());
    }
}

// Stand-in for the game's C++ side: Robolectric calls this shadow in place of FgInterFace's native
// callbacks (listed in robolectric.properties); it records and prints each call.
package com.dorteno.mobile.platform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FgInterFace.class)
public class ShadowFgInterFace {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void record(String call) {
        System.out.println("C++ <- " + call);
        calls.add(call);
    }

    @Implementation
    protected static void onUpdateNetWorkStatus(int status) {
        record("onUpdateNetWorkStatus(" + status + ")");
    }

    @Implementation
    protected static void onBoLoLoginResult(String openid, int ret, String iswhite) {
        record("onBoLoLoginResult(\"" + openid + "\", " + ret + ", \"" + iswhite + "\")");
    }

    @Implementation
    protected static void onRechargeResult(String orderid, int ret) {
        record("onRechargeResult(\"" + orderid + "\", " + ret + ")");
    }

    @Implementation
    protected static void onSwitchAccount(int ret) {
        record("onSwitchAccount(" + ret + ")");
    }

    @Implementation
    protected static void onSelectPicResult(String url) {
        record("onSelectPicResult(\"" + url + "\")");
    }
}

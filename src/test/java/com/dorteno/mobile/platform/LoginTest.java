/*
 * Checks the Google sign-in login through GameRun.login. A signed-in account's token and the
 * device id must reach the server's login route and give code 0. A cancelled sign-in, an
 * unreadable reply or a stopped server must give -1.
 */
package com.dorteno.mobile.platform;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;

public class LoginTest extends GameRun {
    /**
     * Expected callback when no account exists: empty id, -1, empty third field.
     */
    private static final String FAILED = "onBoLoLoginResult(\"\", -1, \"\")";

    private static Intent account(String id, String idToken) {
        return new Intent().putExtra("id", id).putExtra("idToken", idToken);
    }

    @Test
    public void signedInAccountIsCheckedByTheServer() throws Exception {
        assertEquals("onBoLoLoginResult(\"g-1001\", 0, \"0\")", login(account("g-1001", "token-1")));
        Map<String, String> sent = GameServer.last("/shyg/login");
        assertEquals("token-1", sent.get("token"));
        assertEquals(FgInterFace.getIMEI(activity), sent.get("imei"));
    }

    @Test
    public void cancelledSignInBadReplyAndNoServerGiveMinusOne() throws Exception {
        assertEquals(FAILED, login(null));
        GameServer.route("/shyg/login", fields -> "<html>502 Bad Gateway</html>");
        // A reply that cannot be read keeps the account id but gives -1.
        assertEquals("onBoLoLoginResult(\"g-1001\", -1, \"0\")", login(account("g-1001", "token-1")));
        GameServer.stop();
        assertEquals(FAILED, login(account("g-1001", "token-1")));
    }
}

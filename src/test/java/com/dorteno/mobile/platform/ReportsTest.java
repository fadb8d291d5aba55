/*
 * Checks SetTalkingData's analytics through the FirebaseAnalytics log tag. Type 1 sets the user id
 * and properties, type 6 updates the VIP level and the saved role fields, and type 5 reports a
 * server. Each call sends a select_content event naming the uid and a role or server.
 */
package com.dorteno.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReportsTest extends GameRun {
    private static boolean analytics(String message) {
        return logged("FirebaseAnalytics", message);
    }

    @Test
    public void roleAndServerReportsReachAnalytics() {
        // Comma-separated role fields: the third, S12, must appear as serverid=12 and the fifth as
        // the VIP level.
        FgInterFace.SetTalkingData(1001, 1, "acc-1,Lord,S12,Twelve,3,100,200,0,300,400,1700000000");
        assertTrue(analytics("userId 1001"));
        assertTrue(analytics("property name=Lord"));
        assertTrue(analytics("property serverid=12"));
        assertTrue(analytics("event select_content 1001,Lord"));

        ShadowLog.clear();
        FgInterFace.SetTalkingData(1001, 6, "acc-1,Lord II,S12,Twelve,4,100,200,0,300,400,1700000000");
        assertTrue(analytics("property viplevel=4"));
        assertTrue(analytics("event select_content 1001,Lord II"));
        assertEquals("1001", FgInterFace.RoleId);
        assertEquals("Lord II", FgInterFace.RoleName);
        // ServerId keeps the S prefix that the serverid property drops.
        assertEquals("S12", FgInterFace.ServerId);

        FgInterFace.SetTalkingData(1001, 5, "S13,Thirteen,s13.game.example");
        assertTrue(analytics("event select_content 1001,S13"));
    }

    @Test
    public void updateBeforeCreateSetsNoPropertyAndServerIdsAreShortened() {
        // An update with no earlier create still sends the event but must set no property.
        FgInterFace.SetTalkingData(1001, 6, "acc-1,Lord,S12,Twelve,3,100,200,0,300,400,1700000000");
        assertTrue(analytics("event select_content 1001,Lord"));
        assertFalse(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("property")));

        FgInterFace.SetTalkingData(1001, 1, "acc-1,Lord,,Twelve,3,100,200,0,300,400,1700000000");
        // With the server field empty, the expected property is serverid=1.
        assertTrue(analytics("property serverid=1"));
    }
}

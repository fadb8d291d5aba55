/*
 * Checks avatar upload end to end against the test GameServer. choose opens SelectPic's dialog and
 * clicks item 0 (album) or 1 (camera), then the test answers the activity it started. The callback
 * to FgInterFace and the bytes stored on the server are compared with what was sent.
 */
package com.dorteno.mobile.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;

public class AvatarTest extends GameRun {
    private static final String UPLOAD = GameServer.ROOT + "/avatar/upload";

    @Test
    public void albumPictureIsUploadedAndItsUrlReported() throws Exception {
        Intent pick = choose(UPLOAD, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Includes 0 and 0xff so that only a byte-for-byte upload, not a text conversion, gives
        // the same array back.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picture(bytes));

        // Expects the server to name uid 1001's first avatar 1001-1.jpg under ROOT.
        String url = GameServer.ROOT + "/avatar/1001-1.jpg";
        assertEquals("onSelectPicResult(\"" + url + "\")", await("onSelectPicResult"));
        assertArrayEquals(bytes, GameServer.avatars.get(url));
        assertEquals("S3", GameServer.last("/avatar/upload").get("serverid"));
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        Intent camera = choose(UPLOAD, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        String url = GameServer.ROOT + "/avatar/1001-1.jpg";
        assertEquals("onSelectPicResult(\"" + url + "\")", await("onSelectPicResult"));
        // The camera bitmap is re-encoded as JPEG, so only a non-empty upload can be checked.
        assertTrue(GameServer.avatars.get(url).length > 0);
    }

    @Test
    public void cancelledPickUploadsNothingAndFailedUploadGivesEmpty() throws Exception {
        shadowOf(activity).receiveResult(choose(UPLOAD, 0), Activity.RESULT_CANCELED, null);
        // Runs the main looper so that any upload would already have been sent before the test
        // checks that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameServer.last("/avatar/upload"));
        assertTrue(ShadowFgInterFace.calls.isEmpty());

        // A path the server has no route for makes the upload fail, and SelectPicture must then
        // report an empty URL.
        Intent pick = choose(GameServer.ROOT + "/no/such/path", 0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picture(new byte[] {1, 2, 3}));
        assertEquals("onSelectPicResult(\"\")", await("onSelectPicResult"));
    }
}

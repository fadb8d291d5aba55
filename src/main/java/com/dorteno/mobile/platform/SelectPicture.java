/*
 * Lets the game set a player's avatar from the photo album or the camera and upload it.
 * ShowSelectPic and TakePhotos save the uid, upload URL and server id in static fields, then start
 * the picker or the camera. The host activity later hands the result to onActivityResult, which
 * posts the image with uid and serverid as a form. onUploaded then passes the server's reply text,
 * or an empty string on failure, to FgInterFace on the GL thread. Init must run first with a
 * Cocos2dxActivity, because mActivity starts activities, reads content and is cast to reach the GL
 * thread. Only one request is tracked: a new call overwrites the saved fields.
 */
package com.dorteno.mobile.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SelectPicture {
    private static final String TAG = "com.ygwl.mbsg.gp";
    /**
     * Request codes for startActivityForResult. They must differ from FgInterFace.RC_SIGN_IN, or
     * AppActivity sends these results to sign-in instead.
     */
    private static final int PICK_PICTURE = 1;
    private static final int TAKE_PHOTO = 2;

    private static Activity mActivity;
    private static String mUid = "";
    private static String mUrl = "";
    private static String mServerId = "";

    public static void Init(Activity activity) {
        mActivity = activity;
    }

    //相册
    public static void ShowSelectPic(String uid, String url, String serverid) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startForResult(intent, PICK_PICTURE, uid, url, serverid);
    }

    //拍照
    public static void TakePhotos(String uid, String url, String serverid) {
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO, uid, url, serverid);
    }

    private static void startForResult(Intent intent, int requestCode, String uid, String url, String serverid) {
        mUid = uid;
        mUrl = url;
        mServerId = serverid;
        mActivity.startActivityForResult(intent, requestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or shot, or a result with no intent, uploads nothing and never calls
        // back to the game.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uid", mUid);
        params.put("serverid", mServerId);
        if (requestCode == PICK_PICTURE) {
            try {
                // Streams the picked content straight from its URI under the name avatar.jpg,
                // whatever its real format. A URI that cannot be opened is only logged, and the
                // game gets no callback.
                params.put("file", mActivity.getContentResolver().openInputStream(data.getData()), "avatar.jpg");
            } catch (FileNotFoundException e) {
                Log.i(TAG, "Picture not found:" + data.getData());
                return;
            }
        } else if (requestCode == TAKE_PHOTO) {
            // ACTION_IMAGE_CAPTURE without an output URI returns a small Bitmap thumbnail in the
            // "data" extra. It is re-encoded here as JPEG at quality 90.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            params.put("file", new ByteArrayInputStream(out.toByteArray()), "avatar.jpg", "image/jpeg");
        } else {
            // Unknown request codes are ignored before any upload starts.
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // 10 * 1000 ms gives a 10 second timeout, after which onFailure reports an empty URL.
        client.setTimeout(10 * 1000);
        client.post(mActivity, mUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // AsyncHttpClient calls this for network errors, timeouts and non-2xx statuses
                // alike, so every failure gives the game an empty string.
                onUploaded("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body is passed on unchanged; the tests expect it to be the stored avatar's
                // URL.
                onUploaded(responseString);
            }
        });
    }

    /**
     * Moves the report from the HTTP callback onto the cocos2d-x GL thread before FgInterFace is
     * called.
     */
    private static void onUploaded(final String url) {
        ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FgInterFace.onSelectPicResult(url);
            }
        });
    }
}

/*
 * Entry activity of the cocos2d-x game. It sets FgInterFace up once the base activity is created,
 * and routes each activity result by request code to Google sign-in or to SelectPicture.
 */
package com.dorteno.mobile.platform;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FgInterFace.Init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FgInterFace.RC_SIGN_IN) {
            FgInterFace.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else {
            // Any code other than the sign-in one comes here. SelectPicture drops codes it did not
            // start, so the two request code sets must not overlap.
            SelectPicture.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Bridges a Cocos2d-x game to Android services: Google Sign-In for login, the Play Billing library
 * for in-app purchases, Firebase Analytics for role and server events, and HTTP calls to the
 * game's own servers through android-async-http. All state lives in static fields, so Init must
 * run first; it stores the activity and builds the handler, analytics instance, sign-in client and
 * billing client that later calls dereference. Login goes through RoleLogin, the sign-in intent,
 * handleSignInResult and a server check, and the result goes back to native code on the GL thread.
 * A purchase goes through order creation on the game server, product lookup and the billing flow,
 * then server verification and consumption, with the outcome reported through native callbacks.
 */
package com.dorteno.mobile.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ygwl.mbsg.gp.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so a single process-wide state is shared between the native calls into
 * this class and the asynchronous Java callbacks.
 */
public class FgInterFace {
    /**
     * Log tag for the billing and purchase logs; the sign-in logs use a separate literal tag.
     */
    private static final String TAG = "com.ygwl.mbsg.gp";
    public static final String APPID = "";
    public static final String PUBLICKEY = "";

    /**
     * Built and connected once in initPayEventListener; its purchases listener and consume
     * callbacks drive the whole delivery path.
     */
    private static BillingClient mBillingClient;

    /**
     * Null until Init runs; a non-null value makes later Init calls return at once. All UI-thread,
     * HTTP and GL-thread posts go through it.
     */
    private static Cocos2dxActivity mActivity = null;
    /**
     * Created in Init, so it is bound to the Looper of the thread that called Init; it runs the 2
     * second consume step and the 5 second history re-scan.
     */
    private static Handler mHandler;

    /**
     * consumePurchase state for purchases found in history: after a successful consume, report to
     * native code right away.
     */
    private static final int consumeImmediately = 0;
    /**
     * consumePurchase state for purchases from the live listener: after a successful consume,
     * re-scan history 5 seconds later instead of reporting.
     */
    private static final int consumeDelay = 1;

    /**
     * Sent as the platform field of the order-creation request.
     */
    private static String GameName = "爆萌三國(領主霸業)";
    private static String PaySdkName = "分给SDK";

    /**
     * Verification endpoint: it receives openid, sign, ext and paydata, and a body of exactly "ok"
     * is the only reply that leads to consumption.
     */
    private static String PayCallbackUrl = "http://api.example:8787/shyg/order";
    private static String LoginCheckUrl = "http://api.example:8787/shyg/login";
    private static String OrderUrl = "http://api.example:8787/sg/creareorder";
    /**
     * Context of the most recent order, formatted in the private doRecharge as
     * orderid,money,userId,serverId; sent as ext when a purchase carries no developer payload.
     */
    private static String extstr = "";

    /**
     * Sent as the platform field of the login check request.
     */
    public static int Platform = 0;

    /**
     * Holds the last value passed to UpdateNetWorkStatus.
     */
    private static int mNetWorkStatus = 0;

    /**
     * Set in initEventListener; GameLogin signs out through it and starts its sign-in intent.
     */
    public static GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed with the sign-in intent to startActivityForResult.
     */
    public static final int RC_SIGN_IN = 4;

    /**
     * RoleLogin starts sign-in only while this is false; when it is true, RoleLogin just clears
     * it.
     */
    public static boolean islogined = false;
    /**
     * Keeps purchases from overlapping: set by the public doRecharge, cleared on each order or
     * lookup failure and after the billing flow launch is attempted.
     */
    private static boolean isPay = false;
    /**
     * Set by createRoleInfo or by the first setRoleInfo call; once set, setRoleInfo also updates
     * the analytics user properties.
     */
    private static boolean isinit = false;

    /**
     * Role and account context; OpenId and Token are filled during login, and OpenId is sent with
     * each purchase verification.
     */
    public static String RoleId = "";
    public static String RoleName = "";
    public static String ServerId = "";
    public static String Token = "";
    public static String OpenId = "";

    /**
     * Obtained in Init; every analytics method dereferences it, so those methods need Init to have
     * run.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static int mMoney = 0;

    private static String mGeTuiCid = "";
    private static String mOrderid = "";

    /**
     * Builds 77 product ids, com.ygwl.bmsg.gp.1 to com.ygwl.bmsg.gp.77, with the same pattern the
     * private doRecharge uses for its sku.
     */
    private static String[] getPayListInfo() {
        String[] productList = new String[77];
        for (int i = 0; i < 77; i++) {
            productList[i] = String.format("com.ygwl.bmsg.gp.%d", i + 1);
        }

        return productList;
    }

    /**
     * Call it with the game activity on a thread that has a Looper, because the Handler made here
     * binds to the calling thread; the first activity passed is the one kept.
     */
    public static void Init(Cocos2dxActivity activity) {
        if (mActivity != null) {
            return;
        }
        mActivity = activity;

        SelectPicture.Init(mActivity);

        mHandler = new Handler();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        getPayListInfo();
        // The sign-in client is built first; the billing connection starts at once and, when it is
        // ready, scans purchase history.
        initEventListener();
        initPayEventListener();
    }

    //用户创建角色
    public static void createRoleInfo(int userId, String name,
                                      int vipLevel, String servername, String serverid,
                                      int coin1, int coin2, int freeGold, int bgold, String createtime) {
        // Analytics server id with every S removed, and "" turned into "1": "S12" gives "12",
        // "S1S" gives "1".
        String server = serverid.equals("") ? "1" : serverid.replaceAll("S", "");

        Bundle bundle = new Bundle();
        // The userId string becomes the analytics user id; name, VIP level, server, creation time
        // and server name become user properties.
        mFirebaseAnalytics.setUserId(userId + "");
        mFirebaseAnalytics.setUserProperty("name", name);
        mFirebaseAnalytics.setUserProperty("viplevel", vipLevel + "");
        mFirebaseAnalytics.setUserProperty("serverid", server);
        mFirebaseAnalytics.setUserProperty("createtime", createtime);
        mFirebaseAnalytics.setUserProperty("servername", servername);

        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userId + "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Marks analytics as set up, so later setRoleInfo calls refresh the user properties too.
        isinit = true;
    }

    //更新
    public static void setRoleInfo(int userId, String name,
                                   int vipLevel, String servername, String serverid,
                                   int coin1, int coin2, int freeGold, int bgold, String createtime) {
        // Role context is stored even before analytics is set up; ServerId keeps the raw id with
        // its S, while analytics gets the stripped form.
        RoleId = userId + "";
        RoleName = name;
        String server = serverid.equals("") ? "1" : serverid.replaceAll("S", "");
        ServerId = serverid;

        // A first call with no earlier createRoleInfo only sets the flag and logs the event; the
        // user properties wait for the next call.
        if (isinit) {
            mFirebaseAnalytics.setUserId(userId + "");
            mFirebaseAnalytics.setUserProperty("name", name);
            mFirebaseAnalytics.setUserProperty("viplevel", vipLevel + "");
            mFirebaseAnalytics.setUserProperty("serverid", server);
            mFirebaseAnalytics.setUserProperty("createtime", createtime);
            mFirebaseAnalytics.setUserProperty("servername", servername);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userId + "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else {

            isinit = true;
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userId + "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    //选择服务器
    public static void SelectServerInfo(int userId, String server_id, String server_name, String server_ip) {
        // Only the user id and server id are logged; server_name and server_ip are not sent.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userId + "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, server_id);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns 0 with no effect; SetTalkingData calls it and does not read the result.
     */
    public static int initTalkingData(String PublicId, String ProductId, String ProductVersion) {
        return 0;
    }

    public static int setTalkingDataTask(String taskName, int level) {

        return 0;

    }

    public static int onTalkingDataUse(String item, int number, double price) {
        return 0;
    }

    public static int onTalkingDataReward(double num, String reason) {

        return 0;
    }

    //谷歌登录事件设置
    private static void initEventListener() {
        // Requests an ID token for the server client id from resources, plus the email, so the
        // login check can send the token to the game server.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mActivity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        Log.i("com.ygwl.mbsg.sg", mActivity.getString(R.string.server_client_id));
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, options);
    }

    //谷歌充值事件设置
    private static void initPayEventListener() {
        // enablePendingPurchases lets pending purchases reach this listener, where they are only
        // logged.
        mBillingClient = BillingClient
                .newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // The purchases list is read only on OK with a non-null list; a cancel or
                        // any other code is only logged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (final Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.i(TAG, "Purchase success");
                                    // A purchased item not yet acknowledged goes through
                                    // acknowledgePurchase first.
                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                    }

                                    // Server verification and consumption start 2 seconds later
                                    // with consumeDelay, so this path does not report to native
                                    // code; consumePurchase schedules a history re-scan instead.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            consumePurchase(purchase, consumeDelay);
                                        }
                                    }, 2000);
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    Log.i(TAG, "Purchase pending,need to check");
                                }

                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            Log.i(TAG, "Purchase cancel");
                        } else {
                            Log.i(TAG, "Pay result error,code=" + billingResult.getResponseCode() + "\nerrorMsg=" + billingResult.getDebugMessage());
                        }
                    }
                })
                .build();

        // The connection is set up asynchronously; on OK the history is scanned at once, so
        // purchases from earlier sessions are verified and consumed. A disconnection is only
        // logged.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billingResult Code=" + billingResult.getResponseCode());
                // The BillingClient is ready. You can query purchases here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    queryAndConsumePurchase();
                } else {
                    Log.i(TAG, "Init failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "Init failed,Billing Service Disconnected,The BillingClient is not ready");
            }
        });
    }

    /**
     * Reads the INAPP purchase history and sends each record in the purchased state through
     * consumePurchase with consumeImmediately, so each one that is verified and consumed ends in
     * an onRechargeResult call.
     */
    private static void queryAndConsumePurchase() {
        if (!mBillingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchaseHistoryRecordList != null) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                        Purchase purchase = null;
                        try {
                            // Rebuilds a Purchase from the record's JSON and signature; a JSON
                            // failure skips that record and the loop goes on.
                            purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase);
                                }
                                consumePurchase(purchase, consumeImmediately);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Acknowledges if needed, posts the purchase to PayCallbackUrl and consumes it only on an "ok"
     * reply; state decides what happens after the consume succeeds.
     */
    private static void consumePurchase(final Purchase purchase, final int state) {
        if (!purchase.isAcknowledged()) {
            acknowledgePurchase(purchase);
        }

        // ext sent to the server is the purchase's developer payload if it is set, else extstr
        // from the last order. With no payload after order A1 for 6.00 by user 42 on S3, it is
        // "A1,6.00,42,S3".
        String orderid = "";
        String devpay = purchase.getDeveloperPayload();
        if (devpay != null && !devpay.equals("")) {
            orderid = devpay;
        } else {
            orderid = extstr;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // 10 second timeout for the verification request.
        client.setTimeout(10 * 1000);
        RequestParams params = new RequestParams();

        params.put("openid", OpenId);
        params.put("sign", purchase.getSignature());
        params.put("ext", orderid);
        params.put("paydata", purchase.getOriginalJson());
        Log.i(TAG, "服务端验证订单是否合法有效，检查订单状态，发货");
        client.post(mActivity, PayCallbackUrl,
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // A failed verification request still reports onRechargeResult("", 0) to
                        // native code on the GL thread, and the purchase is left unconsumed.
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onRechargeResult("", 0);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Any body other than exactly "ok" leaves the purchase unconsumed and
                        // reports nothing.
                        if (responseString.equals("ok")) {
                            // Consumes by purchase token, passing the purchase's own developer
                            // payload; a consumed item can be bought again.
                            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder().setDeveloperPayload(purchase.getDeveloperPayload()).setPurchaseToken(purchase.getPurchaseToken());
                            mBillingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String s) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // consumeImmediately reports to native code now;
                                        // consumeDelay waits 5 seconds and re-scans history, which
                                        // calls this method again with consumeImmediately for
                                        // records still in the purchased state.
                                        if (state == consumeImmediately) {
                                            mActivity.runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onRechargeResult("", 0);
                                                }
                                            });
                                        } else if (state == consumeDelay) {
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    queryAndConsumePurchase();
                                                }
                                            }, 1000 * 5);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends a consume request for the purchase token with extstr as its payload; the listener
     * reads the result code and discards it.
     */
    private static void acknowledgePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(extstr).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                billingResult.getResponseCode();
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    //游戏登录
    private static void GameLogin() {
        // On the UI thread, signs out of any cached account first, then starts the sign-in
        // activity with RC_SIGN_IN.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGoogleSignInClient.signOut();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    /**
     * Sends the account id, ID token, Platform, device id and device 0 to LoginCheckUrl; the reply
     * decides what reaches onBoLoLoginResult.
     */
    private static void LoginReqVerification(GoogleSignInAccount sa) {
        OpenId = sa.getId();
        Token  = sa.getIdToken();

        // Device id from getIMEI, cached after the first successful lookup.
        String imei = getIMEI(mActivity);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        RequestParams params = new RequestParams();
        params.put("openid", OpenId);
        params.put("token", Token);
        params.put("platform", Platform);
        params.put("imei", imei);
        params.put("device", 0);
        client.post(mActivity, LoginCheckUrl,
                params, new TextHttpResponseHandler() {
                    // Handler fields carry the parsed reply into the GL-thread runnable; -1 and 0
                    // are the failure values.
                    int status = -1;
                    int iswhite = 0;
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onBoLoLoginResult("", -1, "");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            // Expects JSON with status, iswhite and openid; the server's openid
                            // replaces the account id held in OpenId.
                            JSONObject jsonObject = new JSONObject(responseString);

                            status = jsonObject.getInt("status");
                            iswhite = jsonObject.getInt("iswhite");
                            OpenId = jsonObject.getString("openid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse error, a missing field included, reports status -1 and
                            // iswhite 0; OpenId keeps whatever it held when the error was thrown.
                            status = -1;
                            iswhite = 0;
                        }
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // iswhite goes to native code as a string, so 1 becomes "1".
                                onBoLoLoginResult(OpenId, status, iswhite + "");
                            }
                        });
                    }
                });
    }

    /**
     * Success goes to the server check; an ApiException reports onBoLoLoginResult("", -1, "") on
     * the GL thread.
     */
    public static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LoginReqVerification(account);
        } catch (ApiException e) {
            Log.w("com.ygwl.mbsg.sg", "signInResult:failed code=" + e.getStatusCode());
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onBoLoLoginResult("", -1, "");
                }
            });
        }
    }

    //重新登录
    public static int RoleLogin() {
        // Always returns 1; when islogined is true it only resets the flag and starts no sign-in.
        if (!FgInterFace.islogined) {
            FgInterFace.GameLogin();
         } else {
            islogined = false;
        }

        return 1;
    }

    //充值
    private static void doRecharge(final int userId, final String serverId, final String orderid, float money, String name, int giftId) {
        // Returns without buying if isPay was cleared between order creation and this call.
        if (!isPay) {
            return;
        }

        // Maps the gift id to a product id: below 16 it is used as is, otherwise 85 is subtracted.
        // giftId 5 gives com.ygwl.bmsg.gp.5, and giftId 100 gives com.ygwl.bmsg.gp.15.
        final String sku = String.format("com.ygwl.bmsg.gp.%d", (giftId >= 16) ? (giftId - 85) : giftId);
        // Stored before the flow starts, so consumePurchase can send it as ext. Money has two
        // decimals: 6 becomes "6.00".
        extstr = String.format("%s,%.2f,%d,%s", orderid, money, userId, serverId);
        List<String> skuList = new ArrayList<> ();
        skuList.add(sku);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // The lookup and launchBillingFlow run from the UI thread; the purchase result arrives
        // later in the listener set in initPayEventListener.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (skuDetailsList.size() > 0) {
                                        // One sku is requested, and one flow is launched per
                                        // returned entry; isPay is cleared after each launch,
                                        // whatever its result.
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            // An activity reference from which the billing flow will be launched.
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                            BillingResult launchResult = mBillingClient.launchBillingFlow(mActivity, flowParams);

                                            if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                Log.i(TAG, "成功启动google支付");
                                            } else if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                                                Log.i(TAG, "当前版本不支持google支付");
                                            } else {
                                                Log.i(TAG, "LaunchBillingFlow Fail,code=" + launchResult.getResponseCode());
                                            }
                                            isPay = false;
                                        }
                                    } else {
                                        Log.i(TAG, "skuDetailsList is empty.");
                                        // An empty list or a failed lookup ends the attempt by
                                        // clearing isPay, and nothing is reported to native code.
                                        isPay = false;
                                    }
                                } else {
                                    Log.i(TAG, "Get SkuDetails Failed" + ",Msg=" + billingResult.getDebugMessage());
                                    isPay = false;
                                }
                            }
                        });
            }
        });
    }


    /**
     * Entry point from native code; it always returns 1 at once and the real work runs
     * asynchronously. A call while isPay is set does nothing.
     */
    public static int doRecharge(final int paytype, final float paymoney, final int userid, final int giftid, final String serverid, final String type, final String name) {
        if (isPay) {
            return 1;
        }

        // Set before the async work so that repeated calls during order creation are ignored.
        isPay = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(10 * 1000);
                RequestParams params = new RequestParams();
                params.put("uid", userid + "");
                params.put("serverid", serverid);
                params.put("device", "0");
                params.put("giftid", giftid + "");
                params.put("type", type);
                params.put("paytype", paytype + "");
                params.put("platform", GameName);

                client.post(mActivity, OrderUrl,
                        params, new TextHttpResponseHandler() {
                            int status = 0;
                            String localoid = "";

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString,
                                                  Throwable throwable) {
                                // A network failure ends the attempt without reporting to native
                                // code.
                                isPay = false;
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // errno 0 means the order was created and its orderid is
                                    // passed on; any other value or a parse error clears isPay.
                                    status = jsonObject.getInt("errno");
                                    if (status == 0) {
                                        localoid = jsonObject.getString("orderid");
                                        // type "0" buys by giftid, any other type by paytype; type
                                        // "1" with paytype 7 gives product id 7 and sku
                                        // com.ygwl.bmsg.gp.7.
                                        int productId = type.equals("0") ? giftid : paytype;
                                        doRecharge(userid, serverid, localoid, paymoney, name, productId);
                                    } else {
                                        isPay = false;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isPay = false;
                                }
                            }
                        });
            }
        });

        return 1;
    }

    /**
     * Returns a constant and does no network work.
     */
    public static int getNetStatus() {
        return 0;
    }

    public static int doLogin(String loginAccount, String loginPassword) {
        return 1;
    }


    public static int QuestionFeedback() {
        return 0;
    }

    /**
     * Implemented in native code; in this class the login and recharge callbacks are only invoked
     * through runOnGLThread, so they run on the game's GL thread.
     */
    public static native void onUpdateNetWorkStatus(int status);

    public static native void onBoLoLoginResult(String openid, int ret, String iswhite);

    //返回充值状态和充值订单号
    public static native void onRechargeResult(String orderid, int ret);

    public static native void onSwitchAccount(int ret);

    public static native void onSelectPicResult(String url);

    /**
     * Only records the status passed in.
     */
    public static void UpdateNetWorkStatus(int status) {
        mNetWorkStatus = status;
    }

    public static int OpenNetWorkStatusListener() {
        return 0;
    }

    public static int getNetWorkStatus() {
        return 0;
    }

    public static void unregisterReceiver() {
    }

    /**
     * Returns the activity's package name, or "" if reading it throws, for example when called
     * before Init.
     */
    public static String GetPackInfo() {
        String packName = "";
        try {
            packName = mActivity.getPackageName();
        } catch (Exception e) {
        }
        return packName;
    }

    /**
     * Returns 0 before the user chooses; the first item calls SelectPicture.ShowSelectPic, the
     * second SelectPicture.TakePhotos, and the negative button just closes the dialog.
     */
    public static int SelectPic(final String uid, final String url, final String serverid) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity).setTitle("上传头像:")
                        .setItems(new String[] { "相册", "拍照" },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (which == 0) {
                                            SelectPicture.ShowSelectPic(uid, url, serverid);
                                        } else {
                                            SelectPicture.TakePhotos(uid, url, serverid);
                                        }
                                    }
                                })
                        .setNegativeButton("取消", null).show();
            }
        });

        return 0;
    }

    /**
     * Splits data1 on commas and dispatches by type: 1 creates role info, 6 updates it, 2 is a
     * task, 3 is item use, 4 is a reward, 5 is a server choice, and any other type does nothing.
     * Always returns 0.
     */
    public static int SetTalkingData(int uid, int type, String data1) {
        String[] ary = data1.split(",");
        // Types 1 and 6 need at least 11 fields, and index 7 is skipped.
        // "a,Bob,S2,Two,3,10,20,x,5,6,t" gives vip 3, coins 10 and 20, free gold 5 and bound gold
        // 6. Too few fields or a bad number throws here, uncaught.
        if (type == 1 || type == 6) {
            String accountId = ary[0];
            String roleName = ary[1];
            String gameServerId = ary[2];
            String gameServerName = ary[3];
            int vipLevel = Integer.parseInt(ary[4]);
            int coin1 = Integer.parseInt(ary[5]);
            int coin2 = Integer.parseInt(ary[6]);
            int freeGold = Integer.parseInt(ary[8]);
            int boundGold = Integer.parseInt(ary[9]);
            String createRoleTime = ary[10];

            if (type == 1) {
                // accountId, roleName and the server id fill the stub's three parameters in that
                // order.
                initTalkingData(accountId, roleName, gameServerId);
                createRoleInfo(uid, roleName, vipLevel, gameServerName, gameServerId,
                        coin1, coin2, freeGold, boundGold, createRoleTime);
            } else {
                setRoleInfo(uid, roleName, vipLevel, gameServerName, gameServerId,
                        coin1, coin2, freeGold, boundGold, createRoleTime);
            }
        } else if (type == 2) {
            String taskName = ary[0];
            // Type 2 expects "taskName,level", type 3 "item,count,cost", type 4 "value,reason" and
            // type 5 "id,name,ip".
            int level = Integer.parseInt(ary[1]);
            setTalkingDataTask(taskName, level);
        } else if (type == 3) {
            String consume = ary[0];
            int num = Integer.parseInt(ary[1]);
            double cost = Double.parseDouble(ary[2]);
            onTalkingDataUse(consume, num, cost);
        } else if (type == 4) {
            double value = Double.parseDouble(ary[0]);
            String reason = ary[1];
            onTalkingDataReward(value, reason);
        } else if (type == 5) {
            String serverId = ary[0];
            String serverName = ary[1];
            String serverIP = ary[2];
            SelectServerInfo(uid, serverId, serverName, serverIP);
        }

        return 0;
    }

    /**
     * Ignores context, uses the stored activity and returns the value from getDeviceId.
     */
    public static String getIMEI(Context context) {
        return getDeviceId(mActivity);
    }

    /**
     * On API levels above 8, uses Build.SERIAL unless it equals one of the two excluded values;
     * otherwise falls back to an id kept in a file.
     */
    private static String getSerial(Activity ctx)
    {
        String serial = null;
        if (Build.VERSION.SDK_INT > 8) {
            if (Build.SERIAL.compareTo("9774d56d682e549c") != 0) {
                if (Build.SERIAL.compareTo("unknown") != 0) {
                    serial = Build.SERIAL;
                }
            }
        }
        if (serial == null || serial.length() == 0) {
            // The stored id survives restarts and is read as UTF-8 text.
            String fname = Utils.getFileSavePath(ctx, "bolo_fg_uinfo", false);
            File infos = new File(fname);
            if (infos.exists()) {
                serial = Utils.getFileText(fname, "utf-8");
            }
            // With no usable id, makes a new one from the MD5 hex of a random UUID with a [fake]
            // prefix and writes it to the file for later runs; a write failure only shows a toast,
            // and the new id is still returned.
            if (serial == null || serial.length() == 0) {
                Toast.makeText(ctx, "重新生成deviceid", Toast.LENGTH_SHORT).show();
                serial = "[fake]" + Utils.MD5Hexdigest(UUID.randomUUID().toString());
                try {
                    FileOutputStream out = new FileOutputStream(infos);
                    out.write(serial.getBytes());
                    out.close();
                } catch (Exception ex) {
                    Toast.makeText(ctx, "无法存储设备信息", Toast.LENGTH_SHORT).show();
                }
            }
        }

        return serial;
    }

    /**
     * Cached after the first success; a failed lookup leaves it null so the next call tries again,
     * and a null ctx returns the cached value or null.
     */
    private static String mDeviceId = null;
    public static String getDeviceId(Activity ctx) {
        if (mDeviceId == null && ctx != null) {
            try {
                mDeviceId = getSerial(ctx);
            } catch (Exception ex) {
                ex.printStackTrace();
                mDeviceId = null;
            }
        }

        return mDeviceId;
    }

    /**
     * Ignores status and returns 0.
     */
    public static int GeTuiPushStatus(final int status) {

        return 0;
    }

}

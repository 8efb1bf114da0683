/*
 * Wraps the Play Billing client in a process-wide singleton that connects on demand, queries and
 * launches purchases, and sends the results to one listener and to the EventBus. Each operation
 * goes through runWhenConnected, which runs the task at once when the connection flag is set and
 * otherwise starts a connection and runs the task from onBillingSetupFinished. Purchases from the
 * billing flow, and from queryPurchases via notifyPurchaseResult, all end in onPurchasesUpdated.
 * There each signature is checked against licenseKey before the purchase is consumed, handed to
 * the listener or posted as a PurchaseEvent. Calling setPurchaseListener starts a connection and
 * then the first query of owned purchases.
 */
package com.torvivik.android.ui.pay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.subscription.KeyUtils;
import com.torvivik.android.ui.subscription.SignatureVerifier;
import com.torvivik.android.ui.subscription.SubscriptionPlaceholder;
import com.torvivik.android.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付入口
 */
public class BillingManager implements PurchasesUpdatedListener {
    // 公钥
    public static String keyPrefix = "";
    /**
     * Computed once when the class loads, from keyPrefix's value at that moment, so reassigning
     * keyPrefix later leaves licenseKey unchanged.
     */
    public static String licenseKey = KeyUtils.convert("")
            + KeyUtils.convert(keyPrefix);
    /**
     * Only one listener is kept; setPurchaseListener replaces it, and every callback checks it for
     * null first.
     */
    private PurchaseListener purchaseListener = null;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BillingManager instance;
    private BillingClient billingClient;
    /**
     * Set true after a successful setup and false on disconnect; runWhenConnected reads it to
     * decide whether to reconnect first.
     */
    private boolean billingConnected;
    /**
     * Response code of the latest setup attempt, written whether the setup succeeded or failed.
     */
    private int billingResponseCode;
    /**
     * PurchaseReporter reads this list to find the price and currency of a purchased SKU.
     */
    public List<SkuDetails> purchases = new ArrayList<>();
    /**
     * Tokens already passed to consumePurchase; created on first use and never cleared, so a
     * repeated token is skipped for the life of the instance.
     */
    private Set<String> pendingSkus;

    private BillingManager(Context context) {
        // Purchase results from the flow reach onPurchasesUpdated through setListener(this); no
        // connection is started here, the first runWhenConnected or setPurchaseListener does that.
        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(context);
        // The billing library requires pending purchases to be enabled before build().
        billingClientBuilder.enablePendingPurchases();
        billingClientBuilder.setListener(this);
        billingClient = billingClientBuilder.build();
    }

    /**
     * 查询已有的购买记录
     */
    public void queryPurchases() {
        LogUtils.debug("BillingManager1", "queryPurchases start");
        // queryPurchases is synchronous, so it runs on whatever thread calls this or the setup
        // callback; a second result is merged into the first only when its code is 0 (OK).
        runWhenConnected(() -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
            if (isSubscriptionSupported()) {
                Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases("inapp");
                // A failure while merging is printed and the first result is still delivered.
                try {
                    if (subscriptionResult.getResponseCode() == 0) {
                        result.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only a result with code 0 goes on to onPurchasesUpdated; other codes are dropped.
            notifyPurchaseResult(result);
        });
    }

    /**
     * Keeps the application context, so an Activity passed in is not retained; once the instance
     * exists, later context arguments are ignored.
     */
    public static BillingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isConnected() {
        return billingConnected;
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        // Every call starts a new connection; on success the listener hears onBillingReady and
        // owned purchases are re-delivered through onPurchasesUpdated.
        startServiceConnection(() -> {
            if (BillingManager.this.purchaseListener != null) {
                BillingManager.this.purchaseListener.onBillingReady();
            }
            queryPurchases();
        });
    }

    /**
     * 购买结果回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        LogUtils.debug("BillingManager1", "onPurchasesUpdated 1111");
        // Code 0 is OK and 1 is USER_CANCELED; every other code is treated as an error.
        if (billingResult.getResponseCode() == 0) {
            LogUtils.debug("BillingManager1", "onPurchasesUpdated " + purchases.size());
            for (Purchase purchase : purchases) {
                // State 1 is PURCHASED; verified purchases in any other state go through
                // consumePurchase, which sends each token once, and the event is posted without
                // waiting for the consume result.
                if (purchase.getPurchaseState() != 1) {
                    if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                        consumePurchase(purchase.getPurchaseToken());
                        //发送消息
                        EventBus.getDefault().post(new PurchaseEvent(true, purchase));
                    }
                } else {
                    // 未确认的购买先消耗，再校验签名并通知
                    if (!purchase.isAcknowledged()) {
                        LogUtils.debug("BillingManager1", " not isAcknowledged");
                        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                        builder.setPurchaseToken(purchase.getPurchaseToken());
                        ConsumeParams consumeParams = builder.build();
                        // Runs after the consume completes; the listener and event are notified
                        // only when a listener is set, the consume returned 0 and the signature
                        // verifies.
                        billingClient.consumeAsync(consumeParams, (consumeResult, msg) -> {
                            if (purchaseListener != null && consumeResult.getResponseCode() == 0) {
                                boolean verified = verifySignature(purchase.getOriginalJson(), purchase.getSignature());
                                if (verified) {
                                    if (purchaseListener != null) {
                                        purchaseListener.onPurchaseAcknowledged(purchase);
                                    }
                                    LogUtils.debug("BillingManager1", "  acknowledgePurchase success ");
                                    LogUtils.debug("BillingManager1", " verifyValidSignature ok11 ");
                                    //发送消息
                                    EventBus.getDefault().post(new PurchaseEvent(true, purchase));
                                }
                            }
                        });
                    } else {
                        // Already acknowledged: nothing is consumed and no event is posted, only
                        // the listener is told.
                        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                            if (purchaseListener != null) {
                                LogUtils.debug("BillingManager1", "  purchase Consume ALREADY--");
                                purchaseListener.onPurchaseAcknowledged(purchase);
                            }
                        }
                    }
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            LogUtils.debug("BillingManager1", "onPurchasesUpdated USER_CANCELED");
            // Cancel and error both post a SubscriptionPlaceholder, so subscribers handle them the
            // same way.
            EventBus.getDefault().post(new SubscriptionPlaceholder());
        } else {
            LogUtils.debug("BillingManager1", "onPurchasesUpdated error");
            EventBus.getDefault().post(new SubscriptionPlaceholder());
        }
    }

    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails, String oldSkuId) {
        LogUtils.info("BillingManager1", " initiatePurchaseFlow ");
        // The outcome of the flow arrives later through onPurchasesUpdated, not from this method.
        runWhenConnected(() -> {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            // 关联当前用户的账号信息
            builder.setObfuscatedAccountId(DevicePrefs.getInstance().getUserInfo().getUserId() + "");
            BillingFlowParams billingFlowParams = builder.build();
            billingClient.launchBillingFlow(activity, billingFlowParams);
        });
    }

    public void querySkuDetails(String skuType, List<String> skuId, SkuDetailsResponseListener listener) {
        LogUtils.info("BillingManager1", "querySkuDetailsAsync");
        // The caller's listener gets the billing library's response unchanged; if not connected,
        // the query waits for a successful setup.
        runWhenConnected(() -> {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuId);
            builder.setType(skuType);
            SkuDetailsParams purchaseParams = builder.build();
            billingClient.querySkuDetailsAsync(purchaseParams, (billingResult, skuDetailsList) -> listener.onSkuDetailsResponse(billingResult, skuDetailsList));
        });
    }

    /**
     * 消耗购买，同一token只处理一次
     */
    public void consumePurchase(String purchaseToken) {
        // The token is recorded before the consume is sent, so a second call with the same token
        // returns early even if the first consume failed or never got a connection.
        if (pendingSkus == null) {
            pendingSkus = new HashSet<>();
        } else if (pendingSkus.contains(purchaseToken)) {
            return;
        }
        pendingSkus.add(purchaseToken);
        ConsumeResponseListener listener = (billingResult, s) -> {
            // The listener receives the token and the consume response code.
            if (purchaseListener != null) {
                purchaseListener.onConsumeFinished(s, billingResult.getResponseCode());
            }
        };
        runWhenConnected(() -> {
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchaseToken);
            billingClient.consumeAsync(consumeParams.build(), listener);
        });
    }

    public boolean isSubscriptionSupported() {
        // True only for response code 0; every other code counts as not supported.
        BillingResult subscriptionSupportedResult = billingClient.isFeatureSupported("");
        if (subscriptionSupportedResult.getResponseCode() == 0) {
            return true;
        }
        return false;
    }

    private void notifyPurchaseResult(Purchase.PurchasesResult result) {
        // Wraps a successful query in a built OK BillingResult so owned purchases follow the same
        // path as new ones.
        if (billingClient == null) {
            return;
        }
        if (result.getResponseCode() == 0) {
            BillingResult.Builder resultBuilder = BillingResult.newBuilder();
            resultBuilder.setResponseCode(0);
            onPurchasesUpdated(resultBuilder.build(), result.getPurchasesList());
        }
    }

    private void runWhenConnected(final Runnable executeOnSuccess) {
        // If setup fails, the task is never run; tasks queued during a pending setup each start
        // their own connection.
        if (billingConnected) {
            executeOnSuccess.run();
        } else {
            // Not connected yet. Connect and run the task afterwards.
            startServiceConnection(executeOnSuccess);
        }
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        LogUtils.debug("BillingManager1", "startServiceConnection");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On success the flag is set and the task runs; on failure the listener still gets
                // onBillingReady so it hears back either way, but the task is skipped.
                if (billingResult.getResponseCode() == 0) {
                    LogUtils.debug("BillingManager1", "onBillingSetupFinished");
                    billingConnected = true;
                    // the store is there: the pay screens show its channel (Google Play, type 1)
                    DevicePrefs.getInstance().addPaySdk("1");
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    if (BillingManager.this.purchaseListener != null) {
                        BillingManager.this.purchaseListener.onBillingReady();
                    }
                    LogUtils.debug("BillingManager1", "onBillingSetupFinished222 " + billingResult.getResponseCode());
                }
                BillingManager.this.billingResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenConnected reconnect before running its
                // task.
                billingConnected = false;
                LogUtils.debug("BillingManager1", "onBillingServiceDisconnected");
            }
        });
    }

    private boolean verifySignature(String signData, String signature) {
        // Throws while licenseKey still contains the marker text; an IOException from the verifier
        // counts as a failed check.
        if (licenseKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: " + "PUBLIC_KEY");
        }
        try {
            return SignatureVerifier.verifyPurchase(licenseKey, signData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callbacks for the single listener: acknowledged purchases, consume results with token and
     * code, and the end of a setup attempt whether it succeeded or not.
     */
    public interface PurchaseListener {
        void onPurchaseAcknowledged(Purchase purchase);

        void onConsumeFinished(String token, int result);

        void onBillingReady();
    }

}

/*
 * Wraps one Play Billing client for the app: it connects on demand, reads stored subscription
 * purchases, looks up SKU details, launches purchase flows and turns purchase results into
 * listener callbacks and EventBus events. queryPurchases, launchPurchaseFlow and querySkuDetails
 * go through runWhenConnected, which runs the work at once while the connected flag is set, and
 * otherwise starts a connection and runs it from onBillingSetupFinished if setup succeeds. Live
 * store callbacks and queryPurchases results both end in onPurchasesUpdated. That method keeps
 * purchased items, acknowledges those not yet acknowledged, verifies signatures against publicKey
 * and posts PurchaseEvent or SubscriptionPlaceholder. The purchaseRequested flag, set by
 * launchPurchaseFlow, decides whether a verified purchase posts a success event and reaches
 * FirstPurchaseStore.
 */
package com.torvivik.android.ui.subscription;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.pay.FirstPurchaseStore;
import com.torvivik.android.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingManager implements PurchasesUpdatedListener {

    public static String base64PublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlaotym2+BfTRPJzFIu8JQ/CLF8tyXrncWDZ7pkxbZ3DxzZEpEbFS9jevYJd3dxs9cvXk9PDpnYfbRIIgPGmK7bKRoUtwpsWxlVHvyblA69F8odBj1gm+TX/Bzehg2XEef/njByfrVzkkGNSQaZ47wQMcW5tkrkkX4+aUjMkfOcDz4wLSqtoQKWh41a2sOBwvHsLqTaRjXKq0UfA+ijWjdyBgXshAFaO5fRYM2cqryPPOU0cTz9NAE1UHiRfiwcC3Z7P94G1gZx3sFkEXKq4dS6JWCyt6n9dsnqRImV9pq0tfavYzHRZnd5srAPWV+uArHgFJKHR29oLS2NYX4BRtbQIDAQAB";// used in verifying purchase
    /**
     * Key handed to SignatureVerifier, assembled once at class load from two KeyUtils.convert
     * results; verifyPurchaseSignature throws if it contains the text CONSTRUCT_YOUR.
     */
    public static String publicKey = KeyUtils.convert("") + KeyUtils.convert(base64PublicKey);
    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread cannot
     * see a partly built instance.
     */
    private static volatile BillingManager instance;
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Set true only by a successful setup and false on disconnect; runWhenConnected and isReady
     * read it.
     */
    private boolean connected;
    /**
     * Result code of the latest setup attempt, written after both successful and failed setups.
     */
    private int responseCode;
    private PurchaseListener listener = null;
    /**
     * Read by PurchaseReporter.trackPurchaseAnalytics, which looks up price and currency by SKU
     * here before it falls back to cached SKUs.
     */
    public List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * While false, verified purchases still reach the listener but post no success PurchaseEvent
     * and skip FirstPurchaseStore; launchPurchaseFlow sets it true.
     */
    private boolean purchaseRequested = false;

    /**
     * Play Billing requires enablePendingPurchases before build, and registering this object as
     * listener sends store purchase results to onPurchasesUpdated.
     */
    private BillingManager(Context context) {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
    }

    /**
     * When not connected, r runs only after a successful setup; if setup fails, r is dropped and
     * the listener gets onBillingStateChanged instead. Calls made while disconnected each start
     * their own connection attempt.
     */
    private void runWhenConnected(Runnable r) {
        if (connected) {
            r.run();
        } else {
            startServiceConnection(r);
        }
    }

    public void queryPurchases() {
        LogUtils.debug("BillingManager", "queryPurchases start");
        runWhenConnected(() -> {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (isSubscriptionSupported()) {
                Purchase.PurchasesResult subscriptionResult
                        = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        // Appends the second result to the first result's list; an exception here,
                        // for example from a null list, is printed and the first result is used
                        // alone.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            handleQueryResult(purchasesResult);
        });
    }

    /**
     * The first caller's application context builds the client, and contexts passed later are
     * ignored; the application context keeps the singleton from holding an Activity.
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

    public boolean isReady() {
        return connected;
    }

    /**
     * Replaces the listener, which may be null, and starts a fresh connection. On success the
     * listener is told the billing state changed, and then queryPurchases feeds stored purchases
     * through onPurchasesUpdated.
     */
    public void setListener(PurchaseListener listener) {
        this.listener = listener;
        startServiceConnection(() -> {
            if (this.listener != null) {
                this.listener.onBillingStateChanged();
            }
            queryPurchases();
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        LogUtils.debug("BillingManager", "onPurchasesUpdated 1111");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtils.debug("BillingManager", "onPurchasesUpdated " + purchases.size());
            // When nothing is in the purchased state and the stored VIP status is 1, a failure
            // PurchaseEvent with a null purchase is posted; otherwise the method returns without
            // any event.
            if (purchases.isEmpty()) {
                if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                    EventBus.getDefault().post(new PurchaseEvent(false, null));
                }
                return;
            }


            // Same rule for a non-empty list with no purchased item, for example a list holding
            // only a pending purchase.
            if (noPurchasedItems(purchases)) {
                if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                    EventBus.getDefault().post(new PurchaseEvent(false, null));
                }
                return;
            }


            for (Purchase purchase : purchases) {
                // 下面这个条件可判断 是否购买成功
                if (purchase.getPurchaseState() != 1) {
                    continue;
                }


                // Unacknowledged purchases are acknowledged first. Signature checks, listener
                // calls and events for them happen later, inside the acknowledgement callback.
                if (!purchase.isAcknowledged()) {

                    LogUtils.debug("BillingManager", " not isAcknowledged");
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();


                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                            billingResult1 -> {
                                if (verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                    if (listener != null) {
                                        listener.onPurchaseUpdated(purchase);
                                    }

                                    LogUtils.debug("BillingManager", "  acknowledgePurchase success ");

                                    // Here a success event also needs a stored VIP status other
                                    // than 1; the acknowledged branch below checks only
                                    // purchaseRequested.
                                    if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1 && purchaseRequested) {
                                        LogUtils.debug("BillingManager", " verifyValidSignature ok11 ");
                                        EventBus.getDefault().post(new PurchaseEvent(true, purchase));

                                        FirstPurchaseStore.onPurchaseCompleted(purchase);

                                    }
                                }
                            });


                } else {

                    if (verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature())) {

                        if (listener != null) {
                            listener.onPurchaseUpdated(purchase);
                        }

                        if (purchaseRequested) {
                            EventBus.getDefault().post(new PurchaseEvent(true, purchase));

                            FirstPurchaseStore.onPurchaseCompleted(purchase);
                        }

                    }
                }

            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.debug("BillingManager", "onPurchasesUpdated USER_CANCELED");


            // User cancellation and every other error code both post a SubscriptionPlaceholder, so
            // subscribers cannot tell them apart from the event.
            EventBus.getDefault().post(new SubscriptionPlaceholder());
        } else {
            LogUtils.debug("BillingManager", "onPurchasesUpdated error");

            EventBus.getDefault().post(new SubscriptionPlaceholder());
        }

    }

    /**
     * Returns true for an empty list as well as for lists where no purchase has state 1.
     */
    private boolean noPurchasedItems(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == 1) {
                return false;
            }
        }
        return true;
    }

    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails, String orderId) {
        // Set before connecting, so the asynchronous result that reaches onPurchasesUpdated is
        // treated as requested.
        purchaseRequested = true;
        LogUtils.info("BillingManager", " initiatePurchaseFlow ");
        runWhenConnected(() -> {
            com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            builder.setObfuscatedAccountId("" + DevicePrefs.getInstance().getUserInfo().getUserId());

            com.android.billingclient.api.BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(activity, purchaseParams);
        });
    }

    /**
     * The listener parameter hides the listener field; SKU results go only to this argument,
     * through SkuDetailsListenerWrapper.
     */
    public void querySkuDetails(@BillingClient.SkuType String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        LogUtils.info("BillingManager", "querySkuDetailsAsync");
        runWhenConnected(() -> {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList).setType(itemType);
            billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsListenerWrapper(this, listener));
        });
    }

    /**
     * Synchronous feature check on the client; it is called from within queryPurchases after the
     * connection is up.
     */
    public boolean isSubscriptionSupported() {

        return billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                .getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
    }

    /**
     * Non-OK query results are dropped silently. OK results are wrapped in a built OK
     * BillingResult so they run through the purchase-update logic.
     */
    private void handleQueryResult(Purchase.PurchasesResult purchasesResult) {
        if (billingClient == null || purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        BillingResult.Builder brBuilder = BillingResult.newBuilder();
        brBuilder.setResponseCode(BillingClient.BillingResponseCode.OK);
        onPurchasesUpdated(brBuilder.build()
                , purchasesResult.getPurchasesList());
    }

    /**
     * executeOnSuccess may be null. A disconnect only clears the flag, and reconnection waits
     * until the next call through runWhenConnected.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        LogUtils.debug("BillingManager", "startServiceConnection");


        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.debug("BillingManager", "onBillingSetupFinished");
                    connected = true;
                    // the store is there: the subscription screens show its channel (Google Play, type 1)
                    DevicePrefs.getInstance().addPaySdk("1");
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    if (listener != null) {
                        listener.onBillingStateChanged();
                    }
                    LogUtils.debug("BillingManager", "onBillingSetupFinished222 " + billingResult.getResponseCode());
                }
                responseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                LogUtils.debug("BillingManager", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * onPurchaseUpdated gets every purchased item whose signature verifies; onBillingStateChanged
     * fires after setListener connects and on any failed setup.
     */
    public interface PurchaseListener {
        void onPurchaseUpdated(Purchase purchase);

        void onBillingStateChanged();
    }

    /**
     * A malformed key surfaces as an IOException from SignatureVerifier and becomes false, so that
     * purchase produces no listener call or event.
     */
    private boolean verifyPurchaseSignature(String signedData, String signature) {
        if (publicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: "
                    + "PUBLIC_KEY");
        }

        try {
            return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}

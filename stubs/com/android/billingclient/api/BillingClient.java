// Stand-in for the Google Play Billing client: it connects, answers SKU queries with details for
// the SKUs asked, ends every purchase flow through the PurchasesUpdatedListener with a non-OK code
// and no purchase, owns no purchases, and answers consume and acknowledge for the token given.
// Nothing here can pay: only test code may put a purchase in paidByTest for a flow to return.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    static final List<Purchase> paidByTest = new ArrayList<>();
    final PurchasesUpdatedListener listener;
    final List<Purchase> owned = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back at once on the caller's thread, while Play Billing reports setup later and
        // asynchronously.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected"));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        // Every SKU asked for gets details before the call returns, while Play Billing answers
        // later and only for SKUs it knows.
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unpaid = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "billing unavailable: " + params.skuDetails.getSku() + " not paid");
        final List<Purchase> paid = new ArrayList<>();
        for (Purchase purchase : paidByTest) {
            if (purchase.getSku().equals(params.skuDetails.getSku())) {
                paid.add(purchase);
            }
        }
        paidByTest.removeAll(paid);
        owned.addAll(paid);
        final BillingResult result = paid.isEmpty() ? unpaid : new BillingResult(BillingResponseCode.OK, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, paid.isEmpty() ? null : paid);
            }
        });
        return result;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (int i = owned.size() - 1; i >= 0; i--) {
            if (owned.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(i);
            }
        }
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Always answers OK and echoes the token as the debug message, and the owned purchase
        // stays unacknowledged, unlike Play Billing.
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // A null listener passes here, while Play Billing's build throws without one.
            return new BillingClient(listener);
        }
    }
}

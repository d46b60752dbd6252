// Stands in for the Google Play billing service behind com.android.billingclient.api.BillingClient
// (billing 7.1.1 is served, but no Play Store answers here). Nothing can be bought: purchase
// queries answer an empty list and the purchase flow answers BILLING_UNAVAILABLE (the activities
// it was started from are kept for a test to read). The product catalogue is empty until a test's
// own call offers a product. Only the members the project calls answer; the others are not part of
// this stand-in.
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInBillingClient extends BillingClient {
    private final List<ProductDetails> catalogue = new ArrayList<>();
    private int connectionState = ConnectionState.DISCONNECTED;
    /** The activities a purchase flow was started from, in order. */
    public final List<Activity> purchaseFlows = new ArrayList<>();

    /** Adds a product, given as Play's product details JSON, to the catalogue. */
    public void offerProduct(String productDetailsJson) throws JSONException {
        catalogue.add(new ProductDetails(productDetailsJson));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        // Connects and calls back before returning, whatever the state; the library binds to the
        // Play service and calls back later.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    @Override
    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    @Override
    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener listener) {
        // The asked product ids are ignored and the whole catalogue is answered; Play answers only
        // the products asked for.
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>(catalogue));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.emptyList());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchaseFlows.add(activity);
        return result(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    private static UnsupportedOperationException notStoodIn() {
        return new UnsupportedOperationException("Not part of the billing stand-in");
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw notStoodIn();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity,
            AlternativeBillingOnlyInformationDialogListener listener) {
        throw notStoodIn();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity,
            ExternalOfferInformationDialogListener listener) {
        throw notStoodIn();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params,
            InAppMessageResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(
            AlternativeBillingOnlyReportingDetailsListener listener) {
        throw notStoodIn();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        throw notStoodIn();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        throw notStoodIn();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        throw notStoodIn();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params,
            PurchaseHistoryResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        throw notStoodIn();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        throw notStoodIn();
    }
}

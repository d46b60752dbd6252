/*
 * Starts a Play purchase for the premium product held by a PremiumFragment. With a product set, it
 * builds one ProductParams from that product and its first offer's token and validates it. It then
 * wraps the params in PurchaseParams with no account id, profile id or subscription update.
 * Finally it launches the flow on the host activity through the client in BillingStatus, which
 * AdInitListener builds. With no product set it launches nothing, and either way it returns the
 * unit value.
 */
package app.incall2;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.ImmutableList;
import com.google.android.gms.internal.play_billing.Preconditions;
import com.welvono.fsci.view.PremiumFragment;

import java.util.ArrayList;
import java.util.List;

import app.contacts.cache.BillingStatus;
import billing.ProductDetailsConsumer;
import billing.PurchaseParams;
import billing.StoreProduct;
import checks.NullChecks;
import functions.ComposeSupplier;
import host.BillingActivity;
import lang.UnitValue;
import lists.ContactCapabilities;

public final class PurchaseAction implements ComposeSupplier {
    public final PremiumFragment fragment;

    public PurchaseAction(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invokeAction() {
        PremiumFragment premiumFragment = this.fragment;
        NullChecks.checkParameterNotNull(premiumFragment, "this$0");
        if (premiumFragment.premiumProduct != null) {
            boolean ready = BillingStatus.ready;
            BillingActivity activity = premiumFragment.requireHostActivity();
            StoreProduct it = premiumFragment.premiumProduct;
            NullChecks.checkNotNull(it);

            PurchaseParams.ProductParams.Builder productDetailsParamsBuilder = new PurchaseParams.ProductParams.Builder();
            productDetailsParamsBuilder.product = it;

            // Take the offer token from the product's first offer, when there is one
            if (it.firstOffer() != null) {
                String offerToken = it.firstOffer().offerToken;
                if (offerToken != null) {
                    productDetailsParamsBuilder.offerToken = offerToken;
                }
            }

            Preconditions.checkNotNull(
                    productDetailsParamsBuilder.product,
                    "ProductDetails is required for constructing ProductDetailsParams.");
            // A subscription needs an offer token. A subscription whose first offer is missing or
            // has a null token fails here with NullPointerException, while a one-time product
            // without a token passes.
            if (productDetailsParamsBuilder.product.subscriptionDetails != null) {
                Preconditions.checkNotNull(
                        productDetailsParamsBuilder.offerToken,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }

            List productDetailsParamsList = ContactCapabilities.listOf(new PurchaseParams.ProductParams(productDetailsParamsBuilder));

            // The list is copied into a mutable list. With its single element the list is
            // non-empty, so the check below passes.
            ArrayList productDetailsParamsList2 = new ArrayList(productDetailsParamsList);
            boolean z3 = !productDetailsParamsList2.isEmpty();

            if (!z3) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            productDetailsParamsList2.forEach(new ProductDetailsConsumer());

            PurchaseParams billingFlowParams = new PurchaseParams();
            // hasPackage is true only when the product reports a non-empty package name.
            billingFlowParams.hasPackage = z3 && !((PurchaseParams.ProductParams) productDetailsParamsList2.get(0)).product.packageName().isEmpty();
            billingFlowParams.accountId = null;
            billingFlowParams.profileId = null;

            // Every value checked here is null and TextUtils.isEmpty(null) is true, so both flags
            // are false and the conflicting-input check does not throw.
            boolean z5 = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean z6 = !TextUtils.isEmpty(null);

            if (z5 && z6) {
                throw new IllegalArgumentException(
                        "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            // The update parameters carry no old purchase token and no external transaction id,
            // and use replacement mode 0.
            PurchaseParams.UpdateParams subscriptionUpdateParams = new PurchaseParams.UpdateParams();
            subscriptionUpdateParams.oldPurchaseToken = null;
            subscriptionUpdateParams.replacementMode = 0;
            subscriptionUpdateParams.externalTransactionId = null;

            billingFlowParams.updateParams = subscriptionUpdateParams;
            billingFlowParams.legacyDetails = new ArrayList();
            billingFlowParams.personalizedOffer = false;

            // The params list is copied into an immutable list before the flow is launched.
            billingFlowParams.productParams = ImmutableList.copyOf(productDetailsParamsList2);
            BillingStatus.client().launchPurchaseFlow(activity, billingFlowParams);

        }
        return UnitValue.instance;
    }
}

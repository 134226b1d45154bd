package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Picks the subscription offer a purchase is made with: the first offer of the "annual" base plan.
 */
public final class SubscriptionOffers {
    private SubscriptionOffers() {}

    /** Returns null when the product has no offer of that base plan. */
    public static ProductDetails.SubscriptionOfferDetails select(ProductDetails details) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null) {
            return null;
        }
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if ("annual".equals(offer.getBasePlanId())) {
                return offer;
            }
        }
        return null;
    }
}

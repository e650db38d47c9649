/*
 * Wraps a list of CustomPurchase; the list is null until setPurchases assigns one.
 */
package com.fennotec.sdk.bean;

import java.util.List;

public class Purchases {
    private List<CustomPurchase> purchases;

    public List<CustomPurchase> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<CustomPurchase> purchases) {
        this.purchases = purchases;
    }
}

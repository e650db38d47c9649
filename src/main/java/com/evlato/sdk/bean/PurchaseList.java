/*
 * Wraps a list of PurchaseRecord objects; records stays null until setRecords is called.
 */
package com.evlato.sdk.bean;

import java.util.List;

public class PurchaseList {
    private List<PurchaseRecord> records;

    public List<PurchaseRecord> getRecords() {
        return records;
    }

    public void setRecords(List<PurchaseRecord> records) {
        this.records = records;
    }
}

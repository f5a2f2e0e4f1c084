/*
 * Loads bill data synchronously for a given id and exposes a refresh trigger.
 */
package app.bill;

import com.belrano.data.models.bill.BillData;

public interface BillSource {
    BillData loadBill(String billId);

    void refresh();
}

/*
 * Describes a checkout model. It exposes a currency code, a label and an item count, a formatter
 * that turns a string and a double into a string, and a set of operations that each take one
 * input, or none, and return a LabeledTextData.
 */
package app.view.contract;

import app.deposit3.DepositAccountEntity;
import app.listitem.LabeledTextData;
import java.time.LocalDate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CheckoutModel {
    @NotNull
    String getCurrencyCode();

    @NotNull
    String getLabel();

    int getItemCount();

    @NotNull
    String formatAmount(@NotNull String str, double d);

    @NotNull
    LabeledTextData withPaymentMethod(@Nullable DepositAccountEntity depositAccountEntity);

    @NotNull
    LabeledTextData withDueDate(@Nullable LocalDate localDate);

    /**
     * Adjustment, surcharge and discount each pair a double with a non-null reason, while tax rate
     * and fee take the number alone.
     */
    @NotNull
    LabeledTextData withAdjustment(double adjustment, @NotNull String reason);

    @NotNull
    LabeledTextData clearAdjustments();

    @NotNull
    LabeledTextData withStartDate(@Nullable LocalDate localDate);

    @NotNull
    LabeledTextData withTaxRate(double taxRate);

    @NotNull
    LabeledTextData withCouponCode(@NotNull String code);

    @NotNull
    LabeledTextData withoutCoupon();

    @NotNull
    LabeledTextData withSurcharge(double surcharge, @NotNull String reason);

    @NotNull
    LabeledTextData withNote(@Nullable String note);

    @NotNull
    LabeledTextData withDiscount(double discount, @NotNull String reason);

    @NotNull
    LabeledTextData withFee(double fee);
}

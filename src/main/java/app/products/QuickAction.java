/*
 * Three quick actions. Each carries string resource ids for its title and subtitle and a drawable
 * id for its image, read through getters. getEntries returns one list, cached when the class
 * loads, in declaration order.
 */
package app.products;

import com.belrano.app.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QuickAction {
    TransferMoney(R.string.products_quick_action_1_title, R.string.products_quick_action_1_subtitle, R.drawable.ic_get_money_holder),
    DepositCheck(R.string.products_quick_action_2_title, R.string.products_quick_action_2_subtitle, R.drawable.ic_deposit_check),
    DepositCash(R.string.products_quick_action_3_title, R.string.products_quick_action_3_subtitle, R.drawable.ic_cash);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int image;
    private final int subtitle;
    private final int title;

    /**
     * The arguments come in the order title, subtitle, image, so each constant lists its resource
     * ids in that order.
     */
    QuickAction(int title, int subtitle, int image) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }

    public static EnumEntries<QuickAction> getEntries() {
        return entries;
    }

    public final int getImage() {
        return this.image;
    }

    public final int getSubtitle() {
        return this.subtitle;
    }

    public final int getTitle() {
        return this.title;
    }
}

// Stands in for Plaid Link's own screen (com.plaid.link), which needs Plaid's servers: answers the intent that the
// app's Link launcher starts with the result Link hands back once the user has picked a bank and an account.
// Java, because Link's result classes keep their constructors Kotlin-internal.
package plaid.standin;

import android.content.Intent;
import com.plaid.link.result.LinkAccount;
import com.plaid.link.result.LinkAccountSubtype;
import com.plaid.link.result.LinkAccountVerificationStatus;
import com.plaid.link.result.LinkInstitution;
import com.plaid.link.result.LinkSuccess;
import com.plaid.link.result.LinkSuccessMetadata;
import java.util.Collections;

public final class PlaidLinkScreen {
    /** The result code and the extra that OpenPlaidLink.parseResult reads a success from. */
    public static final int RESULT_SUCCESS = 96171;
    private static int links = 0;

    private PlaidLinkScreen() {
    }

    public static boolean isLink(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.plaid.");
    }

    /** The user picks {@code bank} and its checking account ending in {@code mask}. */
    public static Intent pick(String bank, String mask) {
        links++;
        LinkAccount account = new LinkAccount("plaid-acc-" + mask, "Business Checking", mask,
                LinkAccountSubtype.DEPOSITORY.CHECKING.INSTANCE, LinkAccountVerificationStatus.AUTOMATICALLY_VERIFIED.INSTANCE, null);
        LinkSuccessMetadata metadata = new LinkSuccessMetadata(new LinkInstitution("ins_" + links, bank),
                Collections.singletonList(account), "link-session-" + links, "{}");
        return new Intent().putExtra("link_result", new LinkSuccess("public-sandbox-" + links, metadata));
    }
}

package app.ui.resources2;

import com.salesforce.android.smi.ui.UIConfiguration;

public interface UiConfigProvider {
    /**
     * Factory that takes a UIConfiguration and returns a UIClient.
     */
    com.salesforce.android.smi.ui.UIClient createUi(UIConfiguration configuration);
}

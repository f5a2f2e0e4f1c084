package app.ui.resources2;

import com.salesforce.android.smi.ui.UIConfiguration;

public interface UiConfigProvider {
    /**
     * Factory that takes a UIConfiguration and returns the declared a_2 type.
     */
    com.salesforce.android.smi.ui.UIClient createUi(UIConfiguration configuration);
}

package app.main;

import A1.w_2;

import com.belrano.app.ui.navigation.MainTabs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import ui.tabs.TabLayoutProvider;

public abstract class TabItemFactory {
    /**
     * Maps each tab, in order, to one UI item; an empty list gives an empty list.
     */
    public static final List createTabItems(List tabs, TabLayoutProvider provider) {
        return buildTabItems(tabs, provider);
    }

    private static final List buildTabItems(List tabs, TabLayoutProvider provider) {
        // Presized to the tab count; the default of 10 applies only to a non-collection iterable.
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) tabs, 10));
        Iterator iterator = ((Iterable) tabs).iterator();

        while(iterator.hasNext()) {
            // Throws ClassCastException if the list holds anything other than MainTabs.
            MainTabs tab = (MainTabs)iterator.next();
            MainTabUIItem item;
            // labels get a smaller text size when more than two tabs are shown
            item = new MainTabUIItem(tab, provider.testKey(tab), provider.icon(tab), provider.name(tab), tabs.size() > 2 ? w_2.d(8.5) : w_2.f(12), null);
            result.add(item);
        }

        return (List)result;
    }
}

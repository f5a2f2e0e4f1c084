/*
 * Maps each main tab to a UI item. The item takes its title, content description and icon from the
 * resource provider, and a label text size chosen from how many tabs there are. Items come out in
 * the same order as the input list.
 */
package app.main;

import androidx.compose.ui.unit.TextUnitKt;

import com.belrano.app.ui.navigation.MainTabs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import ui.tabs.TabResources;

public abstract class TabItemFactory {
    public static final List createTabItems(List tabs, TabResources provider) {
        return buildTabItems(tabs, provider);
    }

    private static final List buildTabItems(List tabs, TabResources provider) {
        // Presizes the list to the input's size when the input is a collection; otherwise it uses
        // 10.
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) tabs, 10));
        Iterator iterator = ((Iterable) tabs).iterator();

        while(iterator.hasNext()) {
            // Every element must be a MainTabs; any other type throws ClassCastException.
            MainTabs tab = (MainTabs)iterator.next();
            MainTabUIItem item;
            // labels get a smaller text size when more than two tabs are shown
            item = new MainTabUIItem(tab, provider.getTabTitle(tab), provider.getTabContentDescription(tab), provider.getTabIcon(tab), tabs.size() > 2 ? TextUnitKt.getSp(8.5) : TextUnitKt.getSp(12), null);
            result.add(item);
        }

        return (List)result;
    }
}

/*
 * Callbacks for toolbar and screen interactions. onLinkClicked passes both the link's title and
 * its URL, while the other callbacks pass at most one string.
 */
package app.contract2;

public interface ToolbarListener {
    void onTitleChanged(String title);
    void onMenuOpened();
    void onSearchQueryChanged(String query);
    void onDoneClicked();
    void onBackClicked();
    void onCloseClicked();
    void onHelpClicked();
    void onLinkClicked(String title, String url);
    void onTabSelected(String tab);
    void onItemChanged(String item);
    void onFilterChanged(String filter);
    void onSaveClicked();
}

package com.salesforce.android.smi.core.internal.data.local;

import F2.b_2;
import K2.g_2;

final class DatabaseMigration5To6 extends b_2 {

    public DatabaseMigration5To6() {
        super(5, 6);
    }

    @Override
    public void a(g_2 db) {

        // Deleting a conversation entry removes its web views, but changing entryId is not
        // cascaded.
        fileviewer.W("CREATE TABLE IF NOT EXISTS `DatabaseWebView` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `queryParams` TEXT NOT NULL, `pathParams` TEXT NOT NULL, `parentEntryId` TEXT NOT NULL, `formattedUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parentEntryId`) REFERENCES `DatabaseConversationEntry`(`entryId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child key keeps cascading deletes from scanning the whole table.
        fileviewer.W("CREATE INDEX IF NOT EXISTS `index_DatabaseWebView_parentEntryId` ON `DatabaseWebView` (`parentEntryId`)");
        fileviewer.W("CREATE UNIQUE INDEX IF NOT EXISTS `index_DatabaseWebView_parentEntryId_id` ON `DatabaseWebView` (`parentEntryId`, `id`)");

    }
}

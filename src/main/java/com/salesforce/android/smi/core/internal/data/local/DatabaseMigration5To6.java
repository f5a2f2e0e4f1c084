/*
 * Moves the Room schema from 5 to 6 by creating a table of web view records, each owned by a
 * conversation entry, along with its indexes.
 */
package com.salesforce.android.smi.core.internal.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class DatabaseMigration5To6 extends Migration {

    public DatabaseMigration5To6() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {

        // When foreign keys are enforced, deleting a conversation entry also deletes its web
        // views. formattedUrl is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseWebView` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `queryParams` TEXT NOT NULL, `pathParams` TEXT NOT NULL, `parentEntryId` TEXT NOT NULL, `formattedUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parentEntryId`) REFERENCES `DatabaseConversationEntry`(`entryId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child key lets cascaded deletes find a parent's web views without a full
        // scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DatabaseWebView_parentEntryId` ON `DatabaseWebView` (`parentEntryId`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DatabaseWebView_parentEntryId_id` ON `DatabaseWebView` (`parentEntryId`, `id`)");

    }
}

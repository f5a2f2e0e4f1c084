/*
 * Moves a Room database from schema 14 to 15 by adding choice-list storage tied to form fields. It
 * drops two views, creates a choice-list value table and a cross-reference table, and rebuilds the
 * field table with a nullable choiceListId column and a composite primary key. It then recreates
 * both views. Room runs migrate inside one transaction, so any failing statement rolls the whole
 * step back.
 */
package com.salesforce.android.smi.core.internal.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class DatabaseMigration14To15 extends Migration {

    public DatabaseMigration14To15() {
        // Room picks this step when the stored version is 14 and the target is 15.
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        //drop views, recreated at the end
        database.execSQL("DROP VIEW DatabaseActiveParticipant");
        database.execSQL("DROP VIEW DatabaseChoicesResponse");

        //add new table DatabaseChoiceListValue
        database.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseChoiceListValue` (`order` INTEGER NOT NULL, `choiceListValueName` TEXT NOT NULL, `choiceListValueId` TEXT NOT NULL, `isDefaultValue` INTEGER NOT NULL, `label` TEXT NOT NULL, `choiceListId` TEXT NOT NULL, `conversationId` BLOB NOT NULL, PRIMARY KEY(`conversationId`, `choiceListValueId`), FOREIGN KEY(`choiceListId`, `conversationId`) REFERENCES `DatabaseChoiceListCrossRef`(`choiceListId`, `conversationId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Indexing the child key columns spares cascaded updates and deletes from scanning every
        // value row.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DatabaseChoiceListValue_choiceListId_conversationId` ON `DatabaseChoiceListValue` (`choiceListId`, `conversationId`)");

        //add cross ref table DatabaseChoiceListCrossRef
        database.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseChoiceListCrossRef` (`name` TEXT NOT NULL, `choiceListId` TEXT NOT NULL, `conversationId` BLOB NOT NULL, PRIMARY KEY(`choiceListId`, `conversationId`), FOREIGN KEY(`name`, `conversationId`, `choiceListId`) REFERENCES `DatabaseDorveNoField`(`name`, `conversationId`, `choiceListId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DatabaseChoiceListCrossRef_conversationId` ON `DatabaseChoiceListCrossRef` (`conversationId`)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DatabaseChoiceListCrossRef_name_conversationId_choiceListId` ON `DatabaseChoiceListCrossRef` (`name`, `conversationId`, `choiceListId`)");

        //rebuild DatabaseDorveNoField with PK on name, conversationId
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_DatabaseDorveNoField` (`name` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` TEXT NOT NULL, `required` INTEGER NOT NULL, `maxLength` INTEGER NOT NULL, `userInput` TEXT NOT NULL, `errorType` TEXT NOT NULL, `isHidden` INTEGER NOT NULL DEFAULT false, `conversationId` BLOB NOT NULL, `choiceListId` TEXT, `display` TEXT NOT NULL, PRIMARY KEY(`name`, `conversationId`))");
        // choiceListId is left out of the copy, so each migrated field gets NULL there. Two old
        // rows sharing name and conversationId would violate the new primary key and abort the
        // migration.
        database.execSQL("INSERT INTO `_new_DatabaseDorveNoField` (`name`,`order`,`type`,`required`,`maxLength`,`userInput`,`errorType`,`isHidden`,`conversationId`,`display`) SELECT `name`,`order`,`type`,`required`,`maxLength`,`userInput`,`errorType`,`isHidden`,`conversationId`,`display` FROM `DatabaseDorveNoField`");
        database.execSQL("DROP TABLE `DatabaseDorveNoField`");
        // The cross-ref foreign key uses the final table name, so it binds to the rebuilt table
        // once this rename completes.
        database.execSQL("ALTER TABLE `_new_DatabaseDorveNoField` RENAME TO `DatabaseDorveNoField`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DatabaseDorveNoField_conversationId` ON `DatabaseDorveNoField` (`conversationId`)");
        // This unique index lets the cross-ref foreign key use these three columns as its parent
        // key. NULL choiceListId values never collide in it.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DatabaseDorveNoField_name_conversationId_choiceListId` ON `DatabaseDorveNoField` (`name`, `conversationId`, `choiceListId`)");




        // For each conversation and subject, this keeps the latest ParticipantChanged row only if
        // that change was an Add. For example, with Add at time 1 and Remove at time 5, the Remove
        // row wins MAX and the subject is excluded.
        database.execSQL("CREATE VIEW `DatabaseActiveParticipant` AS SELECT conversationId, subject, operation, entryId, MAX(transcriptedTimestamp) as transcriptedTimestamp FROM DatabaseEntriesParticipantCrossRef\n" +
                "       \n" +
                "        INNER JOIN(SELECT unitId as parentUnitId, operation, entryId FROM DatabaseEntries)\n" +
                "            ON unitId = parentUnitId\n" +
                "            \n" +
                "            INNER JOIN(SELECT conversationId, entryId as parentEntryId, transcriptedTimestamp, entryType FROM DatabaseConversationEntry)\n" +
                "            ON entryId = parentEntryId AND entryType = 'ParticipantChanged'\n" +
                "\n" +
                "        GROUP BY conversationId, subject\n" +
                "        HAVING operation = 'Add'\n" +
                "        ORDER BY transcriptedTimestamp ASC");

        // Links each option selection to the entry it answers by following the message's
        // inReplyToMessageId to the entry with that identifier, exposed as originalEntryId.
        // Selections with no such target drop out of the inner joins.
        database.execSQL("CREATE VIEW `DatabaseChoicesResponse` AS SELECT DatabaseOptionItemCrossRef.entryId as entryId, DatabaseOptionItemCrossRef.optionId as optionId, originalEntryId FROM DatabaseOptionItemCrossRef \n" +
                "        INNER JOIN(SELECT entryId as parentEntryId FROM DatabaseConversationEntry) ON entryId = parentEntryId\n" +
                "            INNER JOIN(SELECT entryId as messageEntryId, inReplyToMessageId FROM DatabaseMessage) ON parentEntryId = messageEntryId\n" +
                "            \n" +
                "                INNER JOIN(SELECT entryId as originalEntryId, identifier FROM DatabaseConversationEntry) ON inReplyToMessageId = identifier");

    }
}

package com.salesforce.android.smi.core.internal.data.local;

import F2.b_2;
import K2.g_2;

final class DatabaseMigration1To2 extends b_2 {

    public DatabaseMigration1To2() {
        super(1, 2);
    }

    @Override
    public void a(g_2 db) {
        // Both new columns are nullable, so existing entries keep NULL.
        fileviewer.W("ALTER TABLE `DatabaseConversationEntry` ADD COLUMN `errorMessage` TEXT DEFAULT NULL");
        fileviewer.W("ALTER TABLE `DatabaseConversationEntry` ADD COLUMN `errorCode` INTEGER DEFAULT NULL");
        // A NOT NULL column needs a default here, so existing results get ''.
        fileviewer.W("ALTER TABLE `DatabaseRoutingResult` ADD COLUMN `failureReason` TEXT NOT NULL DEFAULT ''");
        fileviewer.W("ALTER TABLE `DatabaseRoutingResult` ADD COLUMN `isEWTRequested` INTEGER DEFAULT NULL");
        fileviewer.W("ALTER TABLE `DatabaseRoutingResult` ADD COLUMN `estimatedWaitTimeInSeconds` INTEGER DEFAULT NULL");
    }
}

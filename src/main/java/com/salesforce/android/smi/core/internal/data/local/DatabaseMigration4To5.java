package com.salesforce.android.smi.core.internal.data.local;

import F2.b_2;
import K2.g_2;

final class DatabaseMigration4To5 extends b_2 {
    public DatabaseMigration4To5() {
        super(4, 5);
    }

    @Override
    public void a(g_2 db) {
        // Every entry that already exists starts flagged true.
        fileviewer.W("ALTER TABLE `DatabaseConversationEntry` ADD COLUMN `isDirty` INTEGER NOT NULL DEFAULT true");
    }
}

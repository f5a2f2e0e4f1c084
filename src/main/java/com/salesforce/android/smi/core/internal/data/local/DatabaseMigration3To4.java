package com.salesforce.android.smi.core.internal.data.local;

import F2.b_2;
import K2.g_2;

final class DatabaseMigration3To4 extends b_2 {
    public DatabaseMigration3To4() {
        super(3, 4);
    }

    @Override
    public void a(g_2 db) {
        // NOT NULL needs a default, so existing fields become not hidden.
        fileviewer.W("ALTER TABLE `DatabaseDorveNoField` ADD COLUMN `isHidden` INTEGER NOT NULL DEFAULT false");
    }
}

/*
 * Writes participant records to the DatabaseParticipant table, where the delete and update
 * adapters find rows by subject alone. Three adapters are built once in the constructor, each
 * holding one SQL string and a bind that fills its numbered parameters from a record. insert and
 * insertAndReturnIdsList go through the INSERT OR IGNORE adapter and update goes through the
 * UPDATE OR ABORT adapter. Each of these runs on CoroutinesRoom.execute in its own transaction and
 * resumes the caller's Continuation with a rowid or a changed-row count.
 */
package app.conversation;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.entity.ParticipantRecord;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ParticipantDaoImpl extends ParticipantDao {
  /**
   * Database that the adapters are bound to and that each method opens its transaction on.
   */
  private final RoomDatabase database;

  /**
   * INSERT OR IGNORE: a participant that conflicts with a stored row is skipped, the stored row is
   * kept, and -1 is reported for it.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public ParticipantDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ParticipantRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 6 below, so both must change together.
        return "INSERT OR IGNORE INTO `DatabaseParticipant` (`subject`,`isLocal`,`app`,`role`,`context`,`displayName`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final ParticipantRecord value) {
        statement.bindString(1, value.getSubject());
        // isLocal is stored as 1 for true and 0 for false.
        statement.bindLong(2, value.isLocal() ? 1L : 0L);
        // app, role and context may be null, and each null becomes SQL NULL instead of being
        // passed to bindString.
        if (value.getApp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getApp());
        }
        if (value.getRole() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getRole());
        }
        if (value.getContext() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getContext());
        }
        statement.bindString(6, value.getDisplayName());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ParticipantRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by subject alone, so the other fields of the passed record do not matter.
        return "DELETE FROM `DatabaseParticipant` WHERE `subject` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final ParticipantRecord value) {
        statement.bindString(1, value.getSubject());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ParticipantRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // subject is both set and matched (parameters 1 and 7 come from value.getSubject()), so an update
        // cannot change a participant's subject. That takes a delete and an insert.
        return "UPDATE OR ABORT `DatabaseParticipant` SET `subject` = ?,`isLocal` = ?,`app` = ?,`role` = ?,`context` = ?,`displayName` = ? WHERE `subject` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final ParticipantRecord value) {
        statement.bindString(1, value.getSubject());
        // The update binds the same six values as the insert, followed by the subject again as the
        // WHERE parameter.
        statement.bindLong(2, value.isLocal() ? 1L : 0L);
        if (value.getApp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getApp());
        }
        if (value.getRole() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getRole());
        }
        if (value.getContext() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getContext());
        }
        statement.bindString(6, value.getDisplayName());
        statement.bindString(7, value.getSubject());
      }
    };
  }

  /**
   * All records are inserted in one transaction; a record that conflicts with a stored row, or
   * with an earlier record in the same list, gets -1 and the first stored version is kept.
   */
  @Override
  public Object insertAndReturnIdsList(@NonNull final List<? extends ParticipantRecord> subjects,
      @NonNull final Continuation<? super List<Long>> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          final List<Long> _result = insertionAdapter.insertAndReturnIdsList(subjects);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object update(@NonNull final ParticipantRecord subject,
      @NonNull final Continuation<? super Integer> arg1) {
    // Delegates to updateParticipant, which returns the changed-row count.
    return updateParticipant(subject, arg1);
  }

  @Override
  public Object insert(@NonNull final ParticipantRecord subject,
      @NonNull final Continuation<? super Long> arg1) {
    // Delegates to insertParticipant, which returns the new rowid or -1.
    return insertParticipant(subject, arg1);
  }

  public Object insertParticipant(@NonNull final ParticipantRecord subject,
      @NonNull final Continuation<? super Long> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // The result is the new rowid, or -1 when the insert was ignored.
          final Long _result = insertionAdapter.insertAndReturnId(subject);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  public Object updateParticipant(@NonNull final ParticipantRecord subject,
      @NonNull final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          // Returns 1 when a row with this subject exists and 0 otherwise; no row is inserted when
          // nothing matches.
          final Integer _total = updateAdapter.handle(subject);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

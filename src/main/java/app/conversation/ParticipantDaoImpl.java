package app.conversation;

import androidx.annotation.NonNull;
import androidx.room.j_2;
import androidx.room.k_2;
import androidx.room.w_2;

import app.entity.ParticipantRecord;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * DAO for DatabaseParticipant rows, keyed by subject.
 */
@SuppressWarnings("unchecked")
public final class ParticipantDaoImpl extends ParticipantDao {
  private final w_2 database;

  private final k_2 insertionAdapter;

  private final j_2 deleteAdapter;

  private final j_2 updateAdapter;

  public ParticipantDaoImpl(@NonNull final w_2 database) {
    this.database = database;
    this.insertionAdapter = new k_2<ParticipantRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE leaves an existing participant with the same subject untouched.
        return "INSERT OR IGNORE INTO `DatabaseParticipant` (`subject`,`isLocal`,`app`,`role`,`context`,`displayName`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final K2.k_2 statement,
          @NonNull final ParticipantRecord value) {
        statement.C(1, value.g());
        // isLocal is stored as an integer, 1 for true and 0 for false.
        statement.E(2, value.h() ? 1L : 0L);
        // app, role and context are nullable. subject and displayName are bound without a check
        // and must be non-null.
        if (value.c() == null) {
          statement.J(3);
        } else {
          statement.C(3, value.c());
        }
        if (value.f() == null) {
          statement.J(4);
        } else {
          statement.C(4, value.f());
        }
        if (value.d() == null) {
          statement.J(5);
        } else {
          statement.C(5, value.d());
        }
        statement.C(6, value.e());
      }
    };
    this.deleteAdapter = new j_2<ParticipantRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DatabaseParticipant` WHERE `subject` = ?";
      }

      @Override
      protected void bind(@NonNull final K2.k_2 statement,
          @NonNull final ParticipantRecord value) {
        statement.C(1, value.g());
      }
    };
    this.updateAdapter = new j_2<ParticipantRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // subject is both set and matched (parameters 1 and 7 come from value.g()), so an update
        // cannot change a participant's subject. That takes a delete and an insert.
        return "UPDATE OR ABORT `DatabaseParticipant` SET `subject` = ?,`isLocal` = ?,`app` = ?,`role` = ?,`context` = ?,`displayName` = ? WHERE `subject` = ?";
      }

      @Override
      protected void bind(@NonNull final K2.k_2 statement,
          @NonNull final ParticipantRecord value) {
        statement.C(1, value.g());
        statement.E(2, value.h() ? 1L : 0L);
        if (value.c() == null) {
          statement.J(3);
        } else {
          statement.C(3, value.c());
        }
        if (value.f() == null) {
          statement.J(4);
        } else {
          statement.C(4, value.f());
        }
        if (value.d() == null) {
          statement.J(5);
        } else {
          statement.C(5, value.d());
        }
        statement.C(6, value.e());
        statement.C(7, value.g());
      }
    };
  }

  @Override
  public Object insertAndReturnIdsList(@NonNull final List<? extends ParticipantRecord> subjects,
      @NonNull final Continuation<? super List<Long>> arg1) {
    return androidx.room.f_2.c(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // All participants of a batch are committed together or not at all. A throw skips
        // setTransactionSuccessful.
        database.beginTransaction();
        try {
          final List<Long> _result = insertionAdapter.f(subjects);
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
    return updateParticipant(subject, arg1);
  }

  @Override
  public Object insert(@NonNull final ParticipantRecord subject,
      @NonNull final Continuation<? super Long> arg1) {
    return insertParticipant(subject, arg1);
  }

  public Object insertParticipant(@NonNull final ParticipantRecord subject,
      @NonNull final Continuation<? super Long> arg1) {
    return androidx.room.f_2.c(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          final Long _result = insertionAdapter.e(subject);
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
    return androidx.room.f_2.c(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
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

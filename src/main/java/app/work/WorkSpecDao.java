/*
 * Data access contract for WorkManager work specs. It covers lookups by id, name, state, time and
 * page, counts, inserts, state and time updates, output writes, deletion, and an observable flow
 * of all records.
 */
package app.work;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface WorkSpecDao {
    List getFinishedIds();

    void insertWorkSpec(WorkSpec workSpec);

    List getUnfinished();

    int countUnfinished();

    int countByState(String state);

    List getAllWorkSpecs();

    List getWorkSpecsSince(long since);

    WorkInfo.State getState(String id);

    WorkSpec getWorkSpec(String id);

    int getRunAttemptCount(String id);

    List getDependents(String id);

    List getPendingWorkSpecs(int count);

    int countAll();

    /**
     * Some update methods return an int while others return void, so callers of the void ones get
     * no result to check.
     */
    int updateStateById(WorkInfo.State state, String id);

    int setLastEnqueueTime(String id, long time);

    void delete(String id);

    void updateTime(String id, long time);

    void setIntValue(String id, int value);

    void updateIntValue(String id, int value);

    void setOutput(String id, Data output);

    List getTagsFor(String id);

    List getIdsFor(String name);

    List getPage(int page);

    Flow observeAll();

    void markRunning(String id);

    int updateById(String id);
}

/*
 * Covers work-runtime jobs against a WorkProcessor that tracks running work by id and a
 * WorkDatabase backed by Robolectric's SQLite. insert and query read and write WorkSpec rows
 * directly, so a test can set states up and check what a job changed. The jobs cover execution
 * listeners, a timeout stop, cancelling one work by UUID, cancelling all unfinished work and
 * UriTrigger equality.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.net.Uri;
import androidx.work.impl.WorkDatabase;
import app.work.UriTrigger;
import constraints.ConstraintTracker;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scheduling.TokenStopper;
import tracking.ConstraintListener;
import workmodel.GenerationalWorkId;
import workruntime.*;

@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {
    private static final String STATE = "SELECT state FROM WorkSpec WHERE id = ?";
    private final WorkProcessor processor = new WorkProcessor();
    private final WorkDatabase db = new WorkDatabase(RuntimeEnvironment.getApplication(), null);

    /**
     * A positional insert, so the rows here are (id, state) in that order.
     */
    private void insert(String id, int state) {
        db.getWritableDatabase().execSQL("INSERT INTO WorkSpec VALUES (?, ?)", new Object[] {id, state});
    }

    /**
     * DatabaseUtils.longForQuery returns the first column of the first row and throws when no row
     * matches.
     */
    private long query(String sql, String... args) {
        return DatabaseUtils.longForQuery(db.getReadableDatabase(), sql, args);
    }

    @Test
    public void listenersGetIdWithFalse() {
        GenerationalWorkId id = new GenerationalWorkId("w", 0);
        List<Object> got = new ArrayList<>();
        ExecutionListener listener = (w, reschedule) -> got.add(List.of(w, reschedule));
        // Kind 9 calls each listener with the id and reschedule false. The same listener added
        // twice is called twice.
        processor.executionListeners.addAll(List.of(listener, listener));
        new TaskRunner(9, processor, id).run();
        assertEquals(List.of(List.of(id, false), List.of(id, false)), got);
    }

    @Test
    public void timeoutStopsTokensWork() {
        StartStopToken token = processor.startWork(new GenerationalWorkId("w", 0));
        processor.startWork(new GenerationalWorkId("x", 0));
        // Kind 10 stops only the token's work, records stop reason 3 for "w" and leaves "x"
        // running.
        new TaskRunner(10, new TokenStopper(processor), token).run();
        assertEquals(Set.of("x"), processor.running.keySet());
        assertEquals(3, (int) processor.stopReasons.get("w"));
    }

    @Test
    public void listenersGetStateCurrentAtTheirCall() {
        ConstraintTracker tracker = new ConstraintTracker();
        List<Object> got = new ArrayList<>();
        ConstraintListener listener = s -> {
            got.add(s);
            tracker.currentState = "b";
        };
        // Each listener gets currentState as read at its own call. The first sees null and sets
        // "b", so the second sees "b".
        new TaskRunner(12, List.of(listener, listener), tracker).run();
        assertEquals(Arrays.asList(null, "b"), got);
    }

    @Test
    public void cancelOneMarksAndStopsIt() {
        UUID uuid = UUID.randomUUID();
        for (String id : new String[] {uuid.toString(), "x"}) {
            insert(id, 1);
            processor.startWork(new GenerationalWorkId(id, 0));
        }
        // Kind 18 sets state 5 on the row matching the UUID and stops that work. Row "x" keeps
        // state 1 and stays running.
        new TaskRunner(18, new WorkManagerCore(db, processor), uuid).run();
        assertEquals(5, query(STATE, uuid.toString()));
        assertEquals(1, query(STATE, "x"));
        assertEquals(Set.of("x"), processor.running.keySet());
    }

    @Test
    public void cancelAllCancelsUnfinishedWork() {
        // Row wN gets state N, 0 to 5. Kind 19 sets every row to 5 except states 2 and 3, which
        // stay. It stops the running w1 and stores the current time under last_cancel_all_time_ms.
        for (int s = 0; s < 6; s++) {
            insert("w" + s, s);
        }
        processor.startWork(new GenerationalWorkId("w1", 0));
        long before = System.currentTimeMillis();
        new TaskRunner(19, db, new WorkManagerCore(db, processor)).run();
        for (int s = 0; s < 6; s++) {
            assertEquals(s == 2 || s == 3 ? s : 5, query(STATE, "w" + s));
        }
        assertTrue(processor.running.isEmpty());
        long time = query("SELECT long_value FROM Preference WHERE key = ?", "last_cancel_all_time_ms");
        assertTrue(before <= time && time <= System.currentTimeMillis());
    }

    @Test
    public void uriTriggersCompareUriAndFlag() {
        // Equality needs both the flag and the URI to match, and equal triggers have equal hash
        // codes.
        UriTrigger a = new UriTrigger(true, Uri.parse("content://a"));
        UriTrigger b = new UriTrigger(true, Uri.parse("content://a"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new UriTrigger(false, b.getUri()));
        assertNotEquals(a, new UriTrigger(true, Uri.EMPTY));
    }
}

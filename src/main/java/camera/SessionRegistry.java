/*
 * Lock-guarded list of live sessions plus an insertion-ordered set of sessions that are closing.
 * snapshot returns a copy taken under the lock.
 */
package camera;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class SessionRegistry {
    public final Object lock = new Object();
    public final LinkedHashSet closingSessions = new LinkedHashSet();
    public final ArrayList sessions = new ArrayList();

    public ArrayList snapshot() {
        synchronized (lock) {
            return new ArrayList(sessions);
        }
    }
}

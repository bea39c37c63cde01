/*
 * Exposes a container's usable space, buffered child count, per-view edge offsets and children by
 * index.
 */
package app.core;

import android.view.View;

public interface ChildBounds {
    int getAvailableSpace();

    int getBufferedCount();

    int getTopOffset(View view);

    int getBottomOffset(View view);

    View getViewAt(int index);
}

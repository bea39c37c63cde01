/*
 * Wraps a list of items; it can only be created through the of factory.
 */
package results;

import java.util.List;

public class Results {
    public final List items;

    private Results(List items) {
        this.items = items;
    }

    public static Results of(List items) {
        return new Results(items);
    }
}

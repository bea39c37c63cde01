/*
 * Fixed list of quirk objects. get returns the first one that is an instance of the requested
 * class, or null if none matches.
 */
package quirks;

import java.util.Arrays;
import java.util.List;

public class QuirkSet {
    private final List quirks;

    public QuirkSet(Object... quirks) {
        this.quirks = Arrays.asList(quirks);
    }

    public Object get(Class type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}

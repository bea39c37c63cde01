/*
 * Holds decoded frames keyed by frame id, in the map it is given.
 */
package metadata;

import java.util.Map;

public class TagMetadata {
    public final Map<String, Object> frames;

    public TagMetadata(Map<String, Object> frames) {
        this.frames = frames;
    }
}

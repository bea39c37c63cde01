/*
 * Decides, for each four-character frame id, whether that frame is kept.
 */
package filter;

public interface FrameFilter {
    boolean keep(String frameId);
}

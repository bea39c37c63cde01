/*
 * Callback that receives a single completed value of any type.
 */
package callback;

public interface ValueCallback {
    void onComplete(Object value);
}

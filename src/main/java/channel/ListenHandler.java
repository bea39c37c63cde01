/*
 * Attaches an event emitter for a listen request and later detaches it.
 */
package channel;

public interface ListenHandler {
    void setListener(Object arguments, EventEmitter emitter);

    void clearListener(Object arguments);
}

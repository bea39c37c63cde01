/*
 * Sink that receives one event object at a time.
 */
package channel;

public interface EventEmitter {
    void emit(Object event);
}

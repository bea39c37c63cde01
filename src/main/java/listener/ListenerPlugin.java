/*
 * Forwards each event to the current emitter, dropping events while no emitter is set.
 */
package listener;

import channel.EventEmitter;

public class ListenerPlugin {
    public EventEmitter emitter;

    public void onEvent(Object event) {
        if (emitter != null) {
            emitter.emit(event);
        }
    }
}

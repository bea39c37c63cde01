/*
 * Receives broadcasts and forwards each intent's action string to the current emitter. Broadcasts
 * that arrive while no emitter is set are dropped.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import channel.EventEmitter;

public class BroadcastPlugin extends BroadcastReceiver {
    public EventEmitter emitter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (emitter != null) {
            emitter.emit(intent.getAction());
        }
    }
}

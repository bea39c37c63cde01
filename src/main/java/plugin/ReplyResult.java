/*
 * Records a method call's outcome for later inspection. implemented starts true and becomes false
 * on notImplemented.
 */
package plugin;

import channel.MethodResult;

public class ReplyResult implements MethodResult {
    public Object result;
    public boolean implemented = true;

    @Override
    public void success(Object result) {
        this.result = result;
    }

    @Override
    public void notImplemented() {
        implemented = false;
    }
}

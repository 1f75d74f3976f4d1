// Stand-in for the Getui push SDK (com.igexin.sdk; distributed only through Getui's own repository, and
// push is a remote service): only the members this app and its push classes use.
package com.igexin.sdk.message;

/** The result of a command sent to the push service. */
public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

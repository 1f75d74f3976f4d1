// Stand-in for the Getui push SDK (com.igexin.sdk; distributed only through Getui's own repository, and
// push is a remote service): only the members this app and its push classes use.
package com.igexin.sdk.message;

/** A pass-through (transparent) message. */
public class GTTransmitMessage {

    private final String taskId;
    private final String messageId;
    private final byte[] payload;
    private final String clientId;
    private final String pkgName;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload, String clientId, String pkgName) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
        this.clientId = clientId;
        this.pkgName = pkgName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }
}

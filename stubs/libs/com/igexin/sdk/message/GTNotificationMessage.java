// Stand-in for the Getui push SDK (com.igexin.sdk; distributed only through Getui's own repository, and
// push is a remote service): only the members this app and its push classes use.
package com.igexin.sdk.message;

/** A notification shown by the push service. */
public class GTNotificationMessage {

    private final String taskId;
    private final String messageId;
    private final String title;
    private final String content;

    public GTNotificationMessage(String taskId, String messageId, String title, String content) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

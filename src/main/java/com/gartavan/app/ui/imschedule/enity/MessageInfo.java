/*
 * Plain mutable record for one chat entry, with no checks or defaults beyond Java's zero and null:
 * each setter stores its value and the getter returns it. The input bar's send button and the
 * share handler fill content, fileType, type, time and sendtime before posting it on EventBus. The
 * view holders read resheader or header, content and sendState to bind a bubble.
 */
package com.gartavan.app.ui.imschedule.enity;

import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;

/**
 * One message of the chat-style schedule screen. type: 1 system bubble, 2 the user's own bubble,
 * 6 schedule card. sendState: 3 while sending, 5 once sent. status (cards only): 0 pending,
 * 1 cancelled, 2 saved. Also the EventBus event that carries typed or shared input to the screen.
 */
public class MessageInfo {
    private int type;
    /**
     * Both message builders set this to "text".
     */
    private String fileType;
    private String content;
    private String header;
    /**
     * Left at 0 by both message builders, so the holders load the header URL; a value above zero
     * is loaded as a drawable resource instead.
     */
    private int resheader;
    /**
     * Display time from DateUtils.getCurrentTime(), set together with sendtime, which holds the
     * same moment as epoch milliseconds from System.currentTimeMillis().
     */
    private String time;
    private long sendtime;
    /**
     * The send holder shows its spinner only for exactly 3; the default 0 of a newly built message
     * hides it, just as 5 does.
     */
    private int sendState;
    private String filepath;
    private String mimeType;
    /**
     * Untyped payload; a reader must cast it back to whatever type was stored.
     */
    private Object object;
    /**
     * Schedule time text, "yyyy年MM月dd日 HH:mm:ss".
     */
    private String contenttime;
    private String remindtime;
    private String scheduletypename;
    private int status;
    private int scheduleid;
    private CreateOrEditScheduleBean savebean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getResheader() {
        return resheader;
    }

    public void setResheader(int resheader) {
        this.resheader = resheader;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getContenttime() {
        return contenttime;
    }

    public void setContenttime(String contenttime) {
        this.contenttime = contenttime;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public void setRemindtime(String remindtime) {
        this.remindtime = remindtime;
    }

    public String getScheduletypename() {
        return scheduletypename;
    }

    public void setScheduletypename(String scheduletypename) {
        this.scheduletypename = scheduletypename;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScheduleid() {
        return scheduleid;
    }

    public void setScheduleid(int scheduleid) {
        this.scheduleid = scheduleid;
    }

    public CreateOrEditScheduleBean getSavebean() {
        return savebean;
    }

    public void setSavebean(CreateOrEditScheduleBean savebean) {
        this.savebean = savebean;
    }
}

package com.talsazo.hrd.data.model.response.success.messenger;

import com.talsazo.hrd.data.model.response.success.account.Profile;

/**
 * One message of a chat room: who wrote it (and for which group), the text and when. dateHeader
 * and showDisplay are set on the device to draw the date row and the sender line. Written in Java
 * with public fields and getters because callers use both forms.
 */
public class Message {
    public int id;
    public String message;
    public String datetime_create;
    public Profile account;
    public Group group;
    public boolean dateHeader;
    public boolean showDisplay;
    public Boolean is_owner;

    public String getMessage() { return message; }
    public String getDatetime_create() { return datetime_create; }
    public Profile getAccount() { return account; }
    public Group getGroup() { return group; }
    public boolean isDateHeader() { return dateHeader; }
    public boolean isShowDisplay() { return showDisplay; }

    /** The group the sender wrote for, shown beside the name. */
    public static class Group {
        public Integer id;
        public String name;

        public String getName() { return name; }
    }
}

package com.talsazo.hrd.data.model.response.success.discussion;

import java.util.ArrayList;

/**
 * One post of a discussion with its replies (themselves discussions), likes and author. seeReply
 * and editClicked are set on the device. Written in Java with public fields and getters because
 * callers use both forms.
 */
public class Discussion {
    public int id;
    public String body;
    public String author_role;
    public String datetime_create;
    public Author author;
    public ArrayList<Discussion> reply_list = new ArrayList<>();
    public int count_replies;
    public int count_likes;
    public boolean is_liked;
    public boolean is_editable;
    public boolean is_deletable;
    public boolean seeReply;
    public boolean editClicked;

    public int getId() { return id; }
    public String getBody() { return body; }
    public String getAuthor_role() { return author_role; }
    public String getDatetime_create() { return datetime_create; }
    public Author getAuthor() { return author; }
    public ArrayList<Discussion> getReply_list() { return reply_list; }
    public int getCount_replies() { return count_replies; }
    public int getCount_likes() { return count_likes; }
    public boolean is_liked() { return is_liked; }
    public boolean is_editable() { return is_editable; }
    public boolean is_deletable() { return is_deletable; }
    public boolean isSeeReply() { return seeReply; }
    public boolean isEditClicked() { return editClicked; }

    public static class Author {
        public Integer id;
        public String name;
        public String image;

        public String getName() { return name; }
        public String getImage() { return image; }
    }
}

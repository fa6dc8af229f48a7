package com.talsazo.hrd.data.model.response.success.obsaren;

/**
 * An e-certificate (obsaren) of a content: its name, description, thumbnail and the period in
 * which it can be downloaded. Written in Java with public fields and getters because callers read
 * both {@code obsaren.is_approve} and {@code obsaren.is_approve()}.
 */
public class Obsaren {
    public int id;
    public String name;
    public String desc;
    public String url_thumbnail;
    public Integer download_duration;
    public boolean is_approve;
    public ContentPeriodDownload content_period_download;

    public int getId() { return id; }
    public String getName() { return name; }
    public Integer getDownload_duration() { return download_duration; }
    public boolean is_approve() { return is_approve; }
    public ContentPeriodDownload getContent_period_download() { return content_period_download; }

    /** When the certificate can be downloaded; type_expire 2 counts download_duration days. */
    public static class ContentPeriodDownload {
        public Integer type_expire;
        public String datetime_start;
        public String datetime_end;
        public Boolean is_active;

        public Integer getType_expire() { return type_expire; }
        public String getDatetime_start() { return datetime_start; }
        public String getDatetime_end() { return datetime_end; }
    }
}

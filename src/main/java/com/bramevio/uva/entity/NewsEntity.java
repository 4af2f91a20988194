package com.bramevio.uva.entity;

/**
 * One row of the news table. DBManager.setClassValueBycursor fills the public fields by column
 * name; every field starts empty so an unmatched lookup still reads as blank text.
 */
public class NewsEntity {
    public String id = "";
    public String title = "";
    public String desc = "";
    public String content = "";
    public String imgurl = "";
    public String createtime = "";

    /**
     * Every value is text, including id. Callers parse it when they need a number.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCreatetime() {
        return createtime;
    }
}

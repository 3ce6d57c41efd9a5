// Stand-in for the push service, which no registry serves.
package com.umeng.message.entity;

/** A push message. */
public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
}

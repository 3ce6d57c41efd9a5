/*
 * Plain order fields, public and mutable; not Parcelable like OrderBean.DataBean.
 */
package com.norvino.wu.logistics.bean;

public class OrderDetailBean {
    public int YONGHUID;
    public String FAHUOCHENGSHI;
    public String MUDIGANG;
    public String FABUSHIJIAN;
    public String KAIGANGSHIJIAN;
    public String CHEXINGMING;
}

/*
 * Shipper record with a numeric ID, a text res and the int SHIFOUSHENHE, all public.
 */
package com.norvino.wu.logistics.bean;

public class ShipperBean {
    public int ID;
    public String res;
    public int SHIFOUSHENHE; //是否审核
}

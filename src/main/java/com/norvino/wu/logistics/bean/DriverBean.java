/*
 * Holds one public int ID, set directly since there is no accessor.
 */
package com.norvino.wu.logistics.bean;

public class DriverBean {
    public int ID;
}

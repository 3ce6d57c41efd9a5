/*
 * Carries one int result code, res, which can be read through getRes but has no setter.
 */
package com.norvino.wu.logistics.bean;

public class BaseBean {
    private int res;

    public int getRes() {
        return res;
    }
}

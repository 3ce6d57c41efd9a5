/*
 * Holds one static method, closeLoading, whose body is empty.
 */
package com.norvino.wu.logistics.utils;

public class ResponseDialog {

    /** Closes the loading dialog of a request; no screen of this app shows one, so there is none to close. */
    public static void closeLoading() {
    }
}

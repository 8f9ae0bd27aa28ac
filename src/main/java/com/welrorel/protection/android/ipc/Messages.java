/*
 * Integer message codes: one client request and two service replies.
 */
package com.welrorel.protection.android.ipc;

public final class Messages {
    public static final int INIT_CLIENT = 1;
    public static final int TOKEN = 2;
    public static final int ERROR = 3;
}

/*
 * Stand-in for Baidu's statistics SDK (mtj-sdk): the served 4.0.7.6 build lacks init(Context, String,
 * String) and its classes fail bytecode verification under Robolectric, so this keeps the calls the app
 * makes and only logs them: no statistics are collected or sent.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.logging.Logger;

public class StatService {
    private static final Logger LOG = Logger.getLogger("StatService");

    public static void init(Context context, String appKey, String channel) {
        LOG.fine("init " + appKey + " channel " + channel);
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        LOG.fine("authorized " + authorized);
    }

    public static void start(Context context) {
        LOG.fine("start");
    }
}

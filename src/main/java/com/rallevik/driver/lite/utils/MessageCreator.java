/*
 * Builds android.os.Message objects taken from the framework's recycled pool by Message.obtain,
 * either by setting what and obj directly or by copying another message and optionally replacing
 * its what.
 */
package com.rallevik.driver.lite.utils;

import android.os.Message;

public class MessageCreator {
    public static Message createMessage(int what, Object object) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        return msg;
    }

    public static Message getMessage(int what, Message message) {
        Message msg = Message.obtain();
        // Per the Android API, copyFrom copies what, arg1, arg2, obj, replyTo and data, but leaves
        // target and callback unset.
        msg.copyFrom(message);
        // Set after copyFrom, so this value replaces the source message's what.
        msg.what = what;
        return msg;
    }

    public static Message copy(Message message) {
        Message msg = Message.obtain();
        msg.copyFrom(message);
        return msg;
    }

    public static Message createMessage(int what) {
        Message msg = Message.obtain();
        // obj stays null here.
        msg.what = what;
        return msg;
    }
}

/*
 * Writes each message to the Android log at error level under one fixed tag.
 */
package com.fentavio.log;

/**
 * <p>日志输出</p>
 */
public class Logger {


    public static void log(String message){
        android.util.Log.e("ibfen", message);
    }
}

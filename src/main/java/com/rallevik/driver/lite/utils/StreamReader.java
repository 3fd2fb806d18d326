/*
 * Reads a data stream line by line into one string, as a Runnable for its own thread; getLogs
 * returns null until a line has been read and is complete only after run returns.
 */
package com.rallevik.driver.lite.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StreamReader implements Runnable {
    private DataInputStream inputStream;
    private String logs;

    public StreamReader(DataInputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String getLogs() {
        return logs;
    }

    @Override
    public void run() {
        BufferedReader rd = null;

        try {
            InputStreamReader isr = new InputStreamReader(inputStream);

            rd = new BufferedReader(isr);

            String line;

            while ((line = rd.readLine()) != null) {

                // Each line gets a trailing newline; logs stays null for an empty stream.
                logs = (logs == null ? "" : logs) + line + "\n";

            }

            rd.close();


        } catch (IOException e) {

            // A read failure keeps the lines gathered so far.
            Log.e("sss", e.toString());

        }



    }
}

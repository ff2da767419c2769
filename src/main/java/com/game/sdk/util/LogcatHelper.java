/*
 * Runs logcat filtered to this process's pid on a pool thread and appends each line it prints to
 * logcat.txt. The output is copied until stop destroys the process. The single instance holds the
 * process: start does nothing while one is stored, and stop clears it so that start can run again.
 */
package com.game.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Copies this process's log into logcat.txt in the app's files folder while started.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final File file;
    private Process process;

    private LogcatHelper(Context context) {
        file = new File(context.getFilesDir(), "logcat.txt");
    }

    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public void start() {
        if (process != null) return;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    process = Runtime.getRuntime().exec(new String[]{"logcat", "--pid=" + android.os.Process.myPid()});
                    // The writer appends, so each run adds to the file that earlier runs left.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                         FileWriter out = new FileWriter(file, true)) {
                        String line;
                        // readLine blocks until logcat prints or its process ends; stop's destroy
                        // closes the stream and lets the loop end.
                        while ((line = reader.readLine()) != null) {
                            out.write(line + "\n");
                        }
                    }
                } catch (Exception e) {
                    process = null;
                }
            }
        });
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}

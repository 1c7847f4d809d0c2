/*
 * Puts log work on a single-thread executor, so appends, uploads and deletes of the one log file
 * run in submission order and never overlap. A lazily created process-wide instance holds a
 * LogFileManager bound to the application context. SendMessage queues a task whose payload type
 * depends on the MessageType. An upload reads the whole file, wraps it through HttpParameters and
 * POSTs it. Failures inside a task are only logged.
 */
package com.selnenex.sdkhubv2.core.log;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker that writes, uploads and deletes the log file in the order asked.
 */
public class ThreadManager {

    public enum MessageType {
        Log,
        UpLoad,
        DeleteLog
    }

    private static ThreadManager instance;

    private final LogFileManager logFileManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private ThreadManager(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        logFileManager = new LogFileManager(context.getApplicationContext());
    }

    /**
     * The context matters only on the first call; every later call returns the existing instance.
     */
    public static synchronized ThreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThreadManager(context);
        }
        return instance;
    }

    public void SendMessage(final MessageType type, final Object data) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (type) {
                        case Log:
                            // data must be a String for Log and an HttpParameters for UpLoad; any
                            // other type throws ClassCastException, which is caught and logged
                            // below.
                            logFileManager.append((String) data);
                            break;
                        case UpLoad:
                            upload((HttpParameters) data);
                            break;
                        case DeleteLog:
                            logFileManager.delete();
                            break;
                    }
                } catch (Exception e) {
                    LogHelper.Log(type + " failed: " + e);
                }
            }
        });
    }

    private void upload(HttpParameters parameters) throws Exception {
        byte[] body = parameters.getUpLoadBytes(logFileManager.read());
        HttpURLConnection connection = (HttpURLConnection) new URL(parameters.getmUrl()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Fixed-length mode sends the body with a known Content-Length instead of in chunks.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            LogHelper.Log("upload " + parameters.getmUrl() + " status: " + connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }
}

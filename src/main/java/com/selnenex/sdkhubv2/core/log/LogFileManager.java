/*
 * Owns one fixed-name log file in the app's private files directory. append adds UTF-8 lines, read
 * returns the whole contents or "" when the file is absent, and delete removes the file so the
 * next append starts a fresh one.
 */
package com.selnenex.sdkhubv2.core.log;

import android.content.Context;

import com.selnenex.sdkhubv2.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The log file in the app's files dir: lines are appended, read back whole for upload and deleted.
 */
public class LogFileManager {
    /**
     * The name is read in the constructor, so changing it affects only managers created
     * afterwards. The upload header embeds the same field.
     */
    public static String logFileName = "selnenex_log.txt";

    private final File logFile;

    public LogFileManager(Context context) {
        logFile = new File(context.getFilesDir(), logFileName);
    }

    public void append(String line) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write('\n');
        }
    }

    public String read() throws IOException {
        return logFile.exists() ? FileUtils.readFileToString(logFile) : "";
    }

    public boolean delete() {
        return logFile.delete();
    }
}

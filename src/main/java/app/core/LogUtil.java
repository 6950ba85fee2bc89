/*
 * Builds log entries stamped with the current time and two resolved string fields, and hands each
 * one to a LogTask on its own new thread, so callers do not wait for the task. logInfo prefixes
 * the key with a resolved string; logError passes it unchanged.
 */
package app.core;

import jobs.LogTask;

import logs.LogEntry;

import java.util.Date;

import app.zip.StringResolver;

public final class LogUtil {

    public static void logInfo(String key) {
        String message = StringResolver.get(-26124712047061L).concat(key);
        LogEntry log = new LogEntry(
                new Date().getTime(), StringResolver.get(-26159071785429L), StringResolver.get(-26146186883541L), message);
        submit(log);
    }

    public static void submit(LogEntry logEntry) {
        new Thread(new LogTask(11, logEntry)).start();
    }

    public static void logError(String key) {
        LogEntry logEntry =
                new LogEntry(new Date().getTime(), StringResolver.get(-17921324511701L), StringResolver.get(-17908439609813L), key);
        submit(logEntry);
    }
}

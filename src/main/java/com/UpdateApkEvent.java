package com;

/**
 * Posted on the bus when an update APK is downloaded; fileName is its name in the download folder.
 */
public class UpdateApkEvent {
    public final String fileName;

    public UpdateApkEvent(String fileName) {
        this.fileName = fileName;
    }
}

package com;

/**
 * The same event under the TV screen's name: posting it reaches subscribers of both names.
 */
public final class ApkUpdateEvent extends UpdateApkEvent {
    public ApkUpdateEvent(String fileName) {
        super(fileName);
    }
}

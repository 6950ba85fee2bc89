package com;

/**
 * The notice call's answer: the same notice under the phone screen's name.
 */
public final class NoticeResponse extends AppNotice {
}

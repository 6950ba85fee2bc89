package com;

/**
 * Posted on the bus when the connection report dialog should be shown.
 */
public final class ConnectionReportEvent {
}

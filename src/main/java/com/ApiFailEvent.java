package com;

/**
 * Posted on the bus when a backend call fails.
 */
public final class ApiFailEvent {
}

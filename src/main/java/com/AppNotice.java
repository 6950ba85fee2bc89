package com;

/**
 * A notice from the backend; empty texts mean there is none.
 */
public class AppNotice {
    public String title = "";
    public String message = "";
}

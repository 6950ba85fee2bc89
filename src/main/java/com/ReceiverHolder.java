package com;

/**
 * The home-key watcher of MainActivity: its context, filter, receiver and callback.
 */
public class ReceiverHolder {
    public Object context;
    public Object filter;
    public Object receiver;
    public Object callback;
}

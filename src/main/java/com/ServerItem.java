package com;

/**
 * A row of the servers table.
 */
public class ServerItem {
    public int id;
    public String countryCode;
    public String country;
    public String city;
    public String host;
    public String ip;
    public boolean favourite;
}

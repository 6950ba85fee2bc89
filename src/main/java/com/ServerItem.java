package com;

/**
 * A row of the servers table. countryName and cityName are country and city under the names
 * the TV screen reads.
 */
public class ServerItem {
    public int id;
    public String countryCode;
    public String country;
    public String countryName;
    public String city;
    public String cityName;
    public String host;
    public String ip;
    public boolean favourite;
}

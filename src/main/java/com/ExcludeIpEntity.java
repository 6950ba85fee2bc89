package com;

/**
 * A row of exclude_ips: an address the VPN does not route.
 */
public class ExcludeIpEntity {
    public final String ip;

    public ExcludeIpEntity(String ip) {
        this.ip = ip;
    }
}

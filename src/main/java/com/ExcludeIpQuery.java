package com;

/**
 * The exclude_ips query as the exclude-IPs screen builds it.
 */
public class ExcludeIpQuery extends ExcludeIpQueryCallable {
    public ExcludeIpQuery(ExcludeIpDaoImpl dao, RoomStatement statement, int mode) {
        super(dao, statement, mode);
    }
}

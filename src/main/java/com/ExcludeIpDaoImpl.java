package com;

/**
 * The exclude_ips DAO that the database builds (SharedDao in mode 0).
 */
public abstract class ExcludeIpDaoImpl extends ExcludeIpDao {
}

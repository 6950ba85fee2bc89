package com;

/**
 * The DAO of the exclude_ips table.
 */
public abstract class ExcludeIpDao {
    public SqlDatabase database;

    public abstract void insert(ExcludeIpEntity entity);

    public abstract void delete(ExcludeIpEntity entity);
}

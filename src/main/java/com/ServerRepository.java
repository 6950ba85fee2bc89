package com;

/**
 * The DAO of the servers table.
 */
public interface ServerRepository {
}

package com;

/**
 * The DAO of the split_apps table: the packages that split tunneling applies to.
 */
public interface SplitAppDao {
}

package com;

/**
 * The split_apps DAO as the database hands it out.
 */
public interface AppListViewModel extends SplitAppDao {
}

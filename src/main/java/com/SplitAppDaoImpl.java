package com;

/**
 * The split_apps DAO that the database builds (AppRepository).
 */
public abstract class SplitAppDaoImpl implements AppListViewModel {
}

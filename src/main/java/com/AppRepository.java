package com;

/**
 * The split_apps DAO: its statements are set up by the database when it is first asked for.
 */
public class AppRepository extends SplitAppDaoImpl {
    public SqlDatabase database;
    public InsertionAdapter insertionAdapter;
    public UpdateAdapter updateAdapter;
    public SplitAppStatement firstStatement;
    public SplitAppStatement secondStatement;
}

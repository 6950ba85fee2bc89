package com;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The DAO of the split_apps table: the packages that split tunneling applies to.
 */
public interface SplitAppDao {
    /** The listed package names, again after each change of split_apps. */
    LiveData<List<String>> getAllSplitApps();

    void insert(String packageName);

    void delete(String packageName);

    /** Empties split_apps. */
    void clear();
}

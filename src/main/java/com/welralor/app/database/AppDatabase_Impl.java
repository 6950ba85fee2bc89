/*
 * Room implementation of AppDatabase covering the servers, split_apps, exclude_ips and favourites
 * tables. createOpenHelper wires the schema callback into the open-helper factory supplied by the
 * configuration. createInvalidationTracker registers the four tables for change tracking. Each DAO
 * getter builds its DAO on the first call and caches it, using double-checked locking on the
 * database instance with volatile fields, so concurrent first calls still produce one instance per
 * DAO.
 */
package com.welralor.app.database;

import android.content.Context;

import com.AppListViewModel;
import com.SplitAppStatement;
import com.OpenHelperConfig;
import com.DatabaseConfig;
import com.OpenHelper;
import com.InsertionAdapter;
import com.ServerRepository;
import com.UpdateAdapter;
import com.OpenHelperDelegate;
import com.OpenHelperCallback;
import com.FavouritesDao;
import com.InvalidationTracker;
import com.SqlDatabase;
import com.ExcludeIpDao;
import com.ServerDao;
import com.SharedDao;
import com.AppRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so the unlocked first null check in each getter sees a fully published instance.
    private volatile ServerRepository _serversDao;

    private volatile AppListViewModel _splitAppDao;

    private volatile ExcludeIpDao _excludeIpDao;

    private volatile FavouritesDao _favouritesDao;

    // Static setter for the inherited mDatabase field; nothing else in this class assigns it.
    public static void setDatabase(AppDatabase_Impl impl, SqlDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        OpenHelperCallback _openCallback = new OpenHelperCallback(configuration, new OpenHelperDelegate(this, 1, 1),
                "384a2e6dc8880b30448cd6e3b9edb3f2", "3795514e9c18b6856ea4e9fdbb2f216b");
        Context context = configuration.context;
        String name = configuration.name;
        // The context and name come from the configuration, and the helper is created by the
        // configuration's own factory, so the caller decides which helper implementation is used.
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(context, name, _openCallback, false, false);
        final OpenHelper _helper = configuration.openHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and the tracker watches only
        // the four named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers","split_apps","exclude_ips","favourites");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO is registered with an empty converter list, meaning none of them requires a
        // type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ServerRepository.class, Collections.emptyList());
        _typeConvertersMap.put(AppListViewModel.class, Collections.emptyList());
        _typeConvertersMap.put(ExcludeIpDao.class, Collections.emptyList());
        _typeConvertersMap.put(FavouritesDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared: the spec set here and the migration list below are both
        // empty.
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public ServerRepository serversDao() {
        // This fast path avoids the lock. The null check is repeated inside the lock because
        // another thread may create the DAO between the two checks.
        if (_serversDao != null) {
            return _serversDao;
        } else {
            synchronized(this) {
                if(_serversDao == null) {
                    _serversDao = new ServerDao(this, 9);
                }
                return _serversDao;
            }
        }
    }

    @Override
    public AppListViewModel splitAppDao() {
        if (_splitAppDao != null) {
            return _splitAppDao;
        } else {
            synchronized(this) {
                if(_splitAppDao == null) {
                    // The split-app DAO is assembled field by field: the database, an insertion
                    // adapter, an update adapter and two statements. It is assigned to the
                    // volatile field only after every field is set, so other threads never see a
                    // partly built repository.
                    AppRepository repository = new AppRepository();
                    repository.database = this;
                    repository.insertionAdapter = new InsertionAdapter(repository, this, 10);
                    repository.updateAdapter = new UpdateAdapter(repository, this, 4);
                    repository.firstStatement = new SplitAppStatement(this, 0);
                    repository.secondStatement = new SplitAppStatement(this, 1);
                    _splitAppDao = repository;
                }
                return _splitAppDao;
            }
        }
    }

    @Override
    public ExcludeIpDao excludeIpDao() {
        if (_excludeIpDao != null) {
            return _excludeIpDao;
        } else {
            synchronized(this) {
                if(_excludeIpDao == null) {
                    // excludeIpDao and favouritesDao both use SharedDao, told apart by the second
                    // argument: 0 here and 1 in favouritesDao. Each getter caches its own
                    // instance.
                    _excludeIpDao = new SharedDao(this,0);
                }
                return _excludeIpDao;
            }
        }
    }

    @Override
    public FavouritesDao favouritesDao() {
        if (_favouritesDao != null) {
            return _favouritesDao;
        } else {
            synchronized(this) {
                if(_favouritesDao == null) {
                    _favouritesDao = new SharedDao(this,1);
                }
                return _favouritesDao;
            }
        }
    }
}

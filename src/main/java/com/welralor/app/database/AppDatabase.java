package com.welralor.app.database;

import com.AppListViewModel;
import com.ServerRepository;
import com.RoomDatabase;
import com.FavouritesDao;
import com.ExcludeIpDao;

/**
 * AppDatabase - класс для доступа к базе данных SQLite, построенный на основе библиотеки Room,
 * которая является частью компонента Android Jetpack.
 * <p>
 * AppDatabase является абстрактным классом, наследуемым от RoomDatabase.
 * <p>
 * @see ServerRepository
 * @see AppListViewModel
 * @see ExcludeIpDao
 * @see FavouritesDao
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Метод serversDao возвращает DAO для работы с таблицей servers.
     * <p>
     * @return DAO таблицы servers.
     */
    public abstract ServerRepository serversDao();

    /**
     * Returns the DAO for the split_apps table.
     */
    public abstract AppListViewModel splitAppDao();

    /**
     * Returns the DAO for the exclude_ips table.
     */
    public abstract ExcludeIpDao excludeIpDao();

    /**
     * Returns the DAO for the favourites table.
     */
    public abstract FavouritesDao favouritesDao();
}

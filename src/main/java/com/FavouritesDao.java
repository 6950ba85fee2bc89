package com;

/**
 * The DAO of the favourites table (SharedDao in mode 1).
 */
public interface FavouritesDao {
}

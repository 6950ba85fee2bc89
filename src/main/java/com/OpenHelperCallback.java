package com;

import androidx.room.RoomOpenHelper;

/**
 * Room's open-helper callback: creates the schema through the delegate and checks the stored
 * identity hash when the database opens.
 */
public class OpenHelperCallback extends RoomOpenHelper {
    public OpenHelperCallback(DatabaseConfig configuration, OpenHelperDelegate delegate, String identityHash, String legacyHash) {
        super(configuration.configuration, delegate, identityHash, legacyHash);
    }
}

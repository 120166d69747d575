/*
 * Realm migration callback that reads the schema and changes nothing for any version step.
 */
package id.drariren.db;

import io.realm.DynamicRealm;

public class RealmMigration implements io.realm.RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
    }
}

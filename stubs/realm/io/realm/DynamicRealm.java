// Stand-in for Realm's io.realm.DynamicRealm, handed to RealmMigration.migrate.
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}

// Stand-in for Realm's io.realm.RealmSchema; the stand-in's store has no schema to change.
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }
}

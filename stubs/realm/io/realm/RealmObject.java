// Stand-in for Realm's io.realm.RealmObject. It has no instance fields (Gson serialises the models);
// the rows are kept by Realm.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {

    public final void deleteFromRealm() {
        Realm.remove(Collections.singleton(this));
    }
}

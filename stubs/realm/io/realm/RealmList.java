// Stand-in for Realm's io.realm.RealmList: a plain list Gson can create and fill.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

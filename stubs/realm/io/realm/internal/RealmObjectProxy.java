// Stand-in for Realm's io.realm.internal.RealmObjectProxy. The stand-in makes no proxies, so no
// model is ever one; the models only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

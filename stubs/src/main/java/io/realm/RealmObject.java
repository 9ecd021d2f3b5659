// Stand-in for Realm's RealmObject: the base class of stored models. A stored (managed) object is
// an ordinary model instance kept in the in-memory store; it adds no members, so Jackson sees
// only the model's own properties.
package io.realm;

public abstract class RealmObject {
}

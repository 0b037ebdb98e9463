// Stands for the Firebase Realtime Database's DatabaseError (obfuscated kc.c_2). The in-memory tree
// has no access rules or connection, so no read is ever cancelled with one.
package kc;

public final class c_2 {
}

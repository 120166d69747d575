/*
 * Declares one constant, the app-scoped C2D_MESSAGE permission name string.
 */
package id.drariren;

public final class Manifest { 
    public static final class permission { 
        public static final java.lang.String C2D_MESSAGE="id.drariren.permission.C2D_MESSAGE"; 
    } 
}

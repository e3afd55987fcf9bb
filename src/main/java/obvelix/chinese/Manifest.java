/*
 * Holds the app-specific C2D_MESSAGE permission name as a compile-time constant.
 */
package obvelix.chinese;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="obvelix.chinese.permission.C2D_MESSAGE";
    }
}

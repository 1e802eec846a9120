/*
 * Holds a permission name string constant for C2D messaging.
 */
package jp.solvoro.LadderCat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.example.LadderCat.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the app's C2D_MESSAGE permission name built from the package.
 */
package com.game.giaitri.dogcatfight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.game.giaitri.dogcatfight" + ".permission.C2D_MESSAGE";
    }
}

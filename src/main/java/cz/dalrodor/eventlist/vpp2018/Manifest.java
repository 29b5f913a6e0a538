/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package cz.dalrodor.eventlist.vpp2018;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cz.dalrodor.eventlist.vpp2018.permission.C2D_MESSAGE";
    }
}

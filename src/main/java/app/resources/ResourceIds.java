package app.resources;

public final class ResourceIds {

    /**
     * Assigned in the static block rather than at declaration, so these are not compile-time
     * constants.
     */
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    static {
        firstId = 0x7f080287;
        secondId = 0x7f080289;
        thirdId = 0x7f08028b;
    }

}

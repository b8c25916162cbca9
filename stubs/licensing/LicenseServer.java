package licensing;

/**
 * Stand-in for the remote licence server that the app asks whether this installation holds a
 * licence (AppUtils.checkLicense). The real server cannot be had, so this stand-in ALWAYS REFUSES:
 * no package, version, key, setting, date or start gets a licence from it.
 */
public final class LicenseServer {

    public static final int LICENSED = 0;
    public static final int NOT_LICENSED = 1;

    private LicenseServer() {
    }

    /**
     * Answers the licence question for the given package and version. Always NOT_LICENSED.
     */
    public static int query(String packageName, String versionName) {
        return NOT_LICENSED;
    }
}

package cn.domob.android.action;

/**
 * 广告action的类型，对应 domob://host 中的 host
 */
public enum ActionType {

    INAPP("inapp"), LAUNCH("launch"), FORM("form"), FETCH("fetch"), VIBRATE("vibrate"),
    REPORT("report"), DOWNLOAD("download"), VISIT("visit"), VIDEO("video");

    public final String host;

    ActionType(String host) {
        this.host = host;
    }

    /**
     * @return host对应的类型，未知的host返回null
     */
    public static ActionType fromHost(String host) {
        // Scans every constant in order; a null or unknown host matches none and yields null, so
        // callers must handle null.
        for (ActionType type : values()) {
            if (type.host.equals(host)) {
                return type;
            }
        }
        return null;
    }
}

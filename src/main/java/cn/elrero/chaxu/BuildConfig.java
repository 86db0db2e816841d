package cn.elrero.chaxu;

public final class BuildConfig {
    public static final String APPLICATION_ID = "cn.elrero.chaxu.test";
    public static final String BACKEND = "http://203.0.113.1";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 46;
    public static final String VERSION_NAME = "1.0.46-test";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}

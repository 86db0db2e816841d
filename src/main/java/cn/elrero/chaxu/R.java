package cn.elrero.chaxu;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 0x7f010000;
    }

    public static final class xml {
        private xml() {}
        public static int data_extraction_rules = 0x7f020000;
        public static int network_security_config = 0x7f020001;
    }
}

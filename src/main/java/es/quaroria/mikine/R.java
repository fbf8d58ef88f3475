package es.quaroria.mikine;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int colorAccent = 0x7f05002f;
        public static final int ic_launcher_background = 0x7f05006b;
        public static final int purple_200 = 0x7f050248;
        public static final int purple_500 = 0x7f050249;
        public static final int purple_700 = 0x7f05024a;
        public static final int teal_200 = 0x7f050258;
        public static final int teal_700 = 0x7f050259;
        public static final int white = 0x7f05025f;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f07007c;
        public static final int ic_launcher_foreground = 0x7f07007d;
        public static final int ic_stat_ic_notification = 0x7f070085;

        private drawable() {}
    }

    public static final class id {
        public static final int imageView = 0x7f0800da;
        public static final int progressBar1 = 0x7f080151;
        public static final int tvVersion = 0x7f0801cd;
        public static final int wvVisor = 0x7f0801e2;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;
        public static final int activity_navegador = 0x7f0b001d;
        public static final int toolbar = 0x7f0b0075;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
        public static final int imagen_inicial = 0x7f0d0003;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f10001c;
        public static final int default_web_client_id = 0x7f100037;
        public static final int gcm_defaultSenderId = 0x7f10003d;
        public static final int google_api_key = 0x7f10003e;
        public static final int google_app_id = 0x7f10003f;
        public static final int google_crash_reporting_api_key = 0x7f100040;
        public static final int google_storage_bucket = 0x7f100041;
        public static final int project_id = 0x7f10009b;

        private string() {}
    }

    public static final class style {
        public static final int Theme_MiKine = 0x7f11023d;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;

        private xml() {}
    }
}

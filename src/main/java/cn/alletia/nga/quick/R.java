package cn.alletia.nga.quick;

public final class R {
    private R() {}

    public static final class xml {
        public static final int gdt_file_path = 0x7f130004;
        public static final int pangle_file_paths = 0x7f13000a;

        private xml() {}
    }

}

// Stands in for the native Cronet layer's JNI entry points: no native library is loaded, so each call does nothing (or reports failure).
package J;

public class N {
    public static void MsnFAHSK(String config) {
    }

    public static void MHdAeiBK(String config) {
    }

    public static void MVfcgPQi() {
    }

    public static void Mr9UpVN5(int netStatus) {
    }

    public static void M5xW7o9E(String seed, String uuid, String platform) {
    }

    public static void MMR4B28u() {
    }

    public static byte[] M2OHdIlB(byte[] src) {
        return null;
    }

    public static int MAYTPLXI() {
        return -1;
    }

    public static int Mq9YSE$L(String source, String dest) {
        return -1;
    }
}

// Stand-in for androidmads QRGenerator androidmads.library.qrgenearator.QRGContents (library not served).
package androidmads.library.qrgenearator;

public final class QRGContents {
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}

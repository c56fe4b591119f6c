// Stand-in for org.opencv.android.OpenCVLoader (OpenCV's Android SDK): not served for the JVM here;
// written from the callers' use. It loads the natives of the served org.openpnp:opencv jar, and
// maps the Android build's video backend (Videoio.CAP_ANDROID) to OpenCV's own MJPEG AVI reader
// (stubs/native/videoioAndroid, on java.library.path).
package org.opencv.android;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class OpenCVLoader {

    private static boolean mapped;

    /** Loads the OpenCV natives once; true when they are loaded. */
    public static boolean initLocal() {
        try {
            // Loads the desktop natives bundled in the openpnp jar; the SDK's initLocal loads its
            // own opencv_java library with System.loadLibrary instead.
            nu.pattern.OpenCV.loadLocally();
            if (!mapped) mapped = loadAndroidBackend();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Loads libvideoioAndroid and registers it as VideoCapture.open(String, int). A native library
     * belongs to one class loader, and Robolectric gives each sandbox its own: each loads a copy.
     */
    private static boolean loadAndroidBackend() throws Exception {
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File lib = new File(dir, System.mapLibraryName("videoioAndroid"));
            if (lib.isFile()) {
                Path copy = Files.createTempFile("videoioAndroid", ".so");
                copy.toFile().deleteOnExit();
                Files.copy(lib.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.toString());
                return mapAndroidBackend();
            }
        }
        return false;
    }

    private static native boolean mapAndroidBackend();
}

// Stand-in for org.opencv.android.OpenCVLoader (OpenCV's Android SDK): not served for the JVM here;
// written from the callers' use. It loads the natives of the served org.openpnp:opencv jar.
package org.opencv.android;

public class OpenCVLoader {

    /** Loads the OpenCV natives once; true when they are loaded. */
    public static boolean initLocal() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

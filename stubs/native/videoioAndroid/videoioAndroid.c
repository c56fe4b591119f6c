/*
 * Stand-in for the Android backend of OpenCV's videoio (Videoio.CAP_ANDROID, OpenCV's Android
 * build reads video files through the NDK's media API). The served Linux build,
 * org.openpnp:opencv, has no such backend and no FFmpeg; the nearest reader it has for a file is
 * its own MJPEG AVI reader (Videoio.CAP_OPENCV_MJPEG). OpenCVLoader.initLocal() (stubs) loads this
 * library and registers open_android as VideoCapture.open(String, int)'s native: a file opened
 * with the Android backend is opened with the MJPEG reader; other backends are left as they are.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>

#define CAP_ANDROID 1000
#define CAP_OPENCV_MJPEG 2200

typedef jboolean (*open_fn)(JNIEnv *, jclass, jlong, jstring, jint);

/* VideoCapture.open_0(nativeObj, filename, apiPreference); nativeObj is a Ptr<cv::VideoCapture>* */
static jboolean open_android(JNIEnv *env, jclass capture, jlong self, jstring name, jint api) {
    Dl_info info;
    void *lib;
    void *object = *(void **) self;
    open_fn opencv_open = NULL;
    /* the OpenCV library that made this VideoCapture (its vtable lies there) holds the real open;
       each Robolectric sandbox loads a copy of its own */
    if (object && dladdr(*(void **) object, &info) && (lib = dlopen(info.dli_fname, RTLD_NOW | RTLD_NOLOAD))) {
        opencv_open = (open_fn) dlsym(lib, "Java_org_opencv_videoio_VideoCapture_open_10");
        dlclose(lib);
    }
    if (!opencv_open) return JNI_FALSE;
    return opencv_open(env, capture, self, name, api == CAP_ANDROID ? CAP_OPENCV_MJPEG : api);
}

JNIEXPORT jboolean JNICALL Java_org_opencv_android_OpenCVLoader_mapAndroidBackend(JNIEnv *env, jclass loader) {
    JNINativeMethod open = {"open_0", "(JLjava/lang/String;I)Z", (void *) open_android};
    jclass capture = (*env)->FindClass(env, "org/opencv/videoio/VideoCapture");
    return capture != NULL && (*env)->RegisterNatives(env, capture, &open, 1) == 0;
}

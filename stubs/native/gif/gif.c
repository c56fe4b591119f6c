/*
 * Stand-in for libpl_droidsonroids_gif, the native decoder of android-gif-drawable
 * (pl.droidsonroids.gif), whose served .so files are built for Android only: the JNI of
 * GifInfoHandle that GifDrawable(path) and its frame reads call, over Debian's giflib. A file is
 * decoded whole when it is opened: each frame is drawn onto what the previous one left (its
 * position, colour table, transparent colour and disposal) and kept as ARGB, which seekToFrame and
 * renderFrame copy into the Bitmap with setPixels. The animation plays once: renderFrame draws the
 * next frame and answers its delay in ms, -1 after the last one.
 */
#include <jni.h>
#include <gif_lib.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int width, height, count, next, opaque;
    jint **frames;
    int *delays;
} Gif;

static void throwGifError(JNIEnv *env, int code) {
    jclass type = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(ILjava/lang/String;)V");
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, type, init, code, NULL));
}

/* Draws image i of the file onto the canvas. */
static void drawImage(GifFileType *file, int i, jint *canvas, Gif *gif, int transparent) {
    SavedImage *image = &file->SavedImages[i];
    GifImageDesc *desc = &image->ImageDesc;
    ColorMapObject *map = desc->ColorMap ? desc->ColorMap : file->SColorMap;
    for (int y = 0; y < desc->Height; y++) {
        for (int x = 0; x < desc->Width; x++) {
            int cx = desc->Left + x, cy = desc->Top + y;
            int index = image->RasterBits[y * desc->Width + x];
            if (cx >= gif->width || cy >= gif->height || !map || index >= map->ColorCount) continue;
            if (index == transparent) {
                gif->opaque = 0;
                continue;
            }
            GifColorType c = map->Colors[index];
            canvas[cy * gif->width + cx] = (jint) (0xFF000000u | (c.Red << 16) | (c.Green << 8) | c.Blue);
        }
    }
}

static Gif *decode(GifFileType *file) {
    Gif *gif = calloc(1, sizeof(Gif));
    gif->width = file->SWidth;
    gif->height = file->SHeight;
    gif->count = file->ImageCount;
    gif->opaque = 1;
    gif->frames = calloc(gif->count, sizeof(jint *));
    gif->delays = calloc(gif->count, sizeof(int));
    size_t size = (size_t) gif->width * gif->height * sizeof(jint);
    jint *canvas = calloc(1, size);
    jint *saved = malloc(size);
    for (int i = 0; i < gif->count; i++) {
        GraphicsControlBlock gcb = {DISPOSAL_UNSPECIFIED, false, 0, NO_TRANSPARENT_COLOR};
        DGifSavedExtensionToGCB(file, i, &gcb);
        memcpy(saved, canvas, size);
        drawImage(file, i, canvas, gif, gcb.TransparentColor);
        gif->frames[i] = malloc(size);
        memcpy(gif->frames[i], canvas, size);
        gif->delays[i] = gcb.DelayTime * 10;
        GifImageDesc *desc = &file->SavedImages[i].ImageDesc;
        if (gcb.DisposalMode == DISPOSE_BACKGROUND) {
            for (int y = desc->Top; y < desc->Top + desc->Height && y < gif->height; y++)
                for (int x = desc->Left; x < desc->Left + desc->Width && x < gif->width; x++)
                    canvas[y * gif->width + x] = 0;
        } else if (gcb.DisposalMode == DISPOSE_PREVIOUS) {
            memcpy(canvas, saved, size);
        }
    }
    free(canvas);
    free(saved);
    return gif;
}

static void copyFrame(JNIEnv *env, Gif *gif, int index, jobject bitmap) {
    jsize size = gif->width * gif->height;
    jintArray pixels = (*env)->NewIntArray(env, size);
    (*env)->SetIntArrayRegion(env, pixels, 0, size, gif->frames[index]);
    jmethodID setPixels = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, 0, gif->width, 0, 0, gif->width, gif->height);
    (*env)->DeleteLocalRef(env, pixels);
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openFile(JNIEnv *env, jclass type, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int error = 0;
    GifFileType *file = DGifOpenFileName(name, &error);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (file == NULL) {
        throwGifError(env, error);
        return 0;
    }
    if (DGifSlurp(file) != GIF_OK || file->ImageCount == 0) {
        error = file->Error ? file->Error : D_GIF_ERR_NO_IMAG_DSCR;
        DGifCloseFile(file, NULL);
        throwGifError(env, error);
        return 0;
    }
    Gif *gif = decode(file);
    DGifCloseFile(file, NULL);
    return (jlong) (intptr_t) gif;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getWidth(JNIEnv *env, jclass type, jlong ptr) {
    return ptr ? ((Gif *) (intptr_t) ptr)->width : 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getHeight(JNIEnv *env, jclass type, jlong ptr) {
    return ptr ? ((Gif *) (intptr_t) ptr)->height : 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getNumberOfFrames(JNIEnv *env, jclass type, jlong ptr) {
    return ptr ? ((Gif *) (intptr_t) ptr)->count : 0;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_isOpaque(JNIEnv *env, jclass type, jlong ptr) {
    return ptr && ((Gif *) (intptr_t) ptr)->opaque ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_seekToFrame(JNIEnv *env, jclass type, jlong ptr, jint index, jobject bitmap) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (gif == NULL || index < 0 || index >= gif->count) return;
    copyFrame(env, gif, index, bitmap);
    gif->next = index + 1;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_renderFrame(JNIEnv *env, jclass type, jlong ptr, jobject bitmap) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (gif == NULL || gif->next >= gif->count) return -1;
    copyFrame(env, gif, gif->next, bitmap);
    return gif->delays[gif->next++];
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_free(JNIEnv *env, jclass type, jlong ptr) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (gif == NULL) return;
    for (int i = 0; i < gif->count; i++) free(gif->frames[i]);
    free(gif->frames);
    free(gif->delays);
    free(gif);
}

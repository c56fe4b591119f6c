/*
 * Stand-in for libledEffect, the vendor's native LED-effect engine: not in the tree and served by
 * no registry; written from the callers' use (com.zenmevel.ledeffects.EffectNative and
 * EffectMultiple, every `external fun` of both).
 *
 * It keeps each created effect (type, size, parameters, colours, text/GIF frames) and each
 * multi-layer object (two layers, visibility, blend mode, speed, update interval) in a handle
 * table, and renders frames of width x height RGB from them: plain patterns for the numbered
 * effects, the given colours for pure/transition/scroll, the given frames for text/GIF/image.
 * Auto update runs a thread that advances the frame clock every interval and calls the
 * registered OnLedUpdateListener.onLedUpdate(). Handles are table slots (1-based), so a stale
 * or unset handle is ignored instead of crashing.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define TYPE_IMAGE 76
#define TYPE_GIF 77
#define TYPE_VIDEO 78
#define TYPE_TEXT 79
#define TYPE_PURE 80
#define TYPE_COLOR_TRANS 81
#define TYPE_COLOR_SCROLL 82
#define KIND_SINGLE 0
#define KIND_MULTIPLE 1

typedef struct Effect {
    int kind;
    int type;
    int width, height;
    float p[5];                 /* effect parameters, in the order the setter received them */
    int ncolors;                /* colour list of transition / scroll */
    uint8_t *colors;            /* ncolors * 3 */
    int duration, gradient, random;           /* transition */
    int direct, band, zone;                   /* scroll */
    float intensity;
    int nframes;                /* text / GIF / image frames, each width * height * 3 */
    uint8_t *frames;
    uint8_t pure[3];
    int layers[2];              /* multiple: handles of the two layers, 0 = none */
    int visible[2];
    int blend;
    float speed;
    int interval;               /* ms between auto updates */
    double clock;               /* frames advanced so far (speed per update) */
    int running;
    pthread_t thread;
} Effect;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Effect **table = NULL;
static int table_size = 0;
static JavaVM *vm = NULL;
static jobject callback = NULL;   /* global ref of the last OnLedUpdateListener */
static jclass rgb_class = NULL;   /* global ref of com.zenmevel.ledeffects.model.Rgb */
static jmethodID rgb_init = NULL;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

/* ---------- handle table ---------- */

static Effect *get(jlong handle) {
    if (handle <= 0 || handle > table_size) return NULL;
    return table[handle - 1];
}

static jlong put(Effect *e) {
    for (int i = 0; i < table_size; i++) {
        if (!table[i]) { table[i] = e; return i + 1; }
    }
    table = realloc(table, sizeof(Effect *) * (table_size + 16));
    memset(table + table_size, 0, sizeof(Effect *) * 16);
    table[table_size] = e;
    table_size += 16;
    return table_size - 15;
}

static Effect *new_effect(int kind, int type, int width, int height) {
    Effect *e = calloc(1, sizeof(Effect));
    e->kind = kind;
    e->type = type;
    e->width = width > 0 ? width : 1;
    e->height = height > 0 ? height : 1;
    e->visible[0] = e->visible[1] = 1;
    e->speed = 1.0f;
    e->interval = 50;
    e->duration = 10;
    e->band = 4;
    e->pure[0] = 255;
    return e;
}

static void free_effect(jlong handle) {
    Effect *e = get(handle);
    if (!e) return;
    table[handle - 1] = NULL;
    free(e->colors);
    free(e->frames);
    free(e);
}

/* ---------- rendering ---------- */

static void hsv(double h, double s, double v, uint8_t *out) {
    h = fmod(h, 1.0);
    if (h < 0) h += 1.0;
    double c = v * s, x = c * (1 - fabs(fmod(h * 6, 2) - 1)), m = v - c, r, g, b;
    int sector = (int) (h * 6);
    switch (sector) {
        case 0: r = c; g = x; b = 0; break;
        case 1: r = x; g = c; b = 0; break;
        case 2: r = 0; g = c; b = x; break;
        case 3: r = 0; g = x; b = c; break;
        case 4: r = x; g = 0; b = c; break;
        default: r = c; g = 0; b = x; break;
    }
    out[0] = (uint8_t) lround((r + m) * 255);
    out[1] = (uint8_t) lround((g + m) * 255);
    out[2] = (uint8_t) lround((b + m) * 255);
}

static uint32_t hash(uint32_t x) {
    x ^= x >> 16; x *= 0x7feb352d; x ^= x >> 15; x *= 0x846ca68b; x ^= x >> 16;
    return x;
}

static void mix(const uint8_t *a, const uint8_t *b, double f, uint8_t *out) {
    for (int c = 0; c < 3; c++) out[c] = (uint8_t) lround(a[c] + (b[c] - a[c]) * f);
}

/* the numbered effects: four plain families of moving patterns, shaped by type and parameters */
static void render_pattern(const Effect *e, double clock, uint8_t *out) {
    double t = clock * 0.05, p0 = e->p[0], p1 = e->p[1], p2 = e->p[2], p3 = e->p[3];
    double base = e->type * 0.0618;
    for (int y = 0; y < e->height; y++) {
        for (int x = 0; x < e->width; x++) {
            double u = (double) x / e->width, v = (double) y / e->height, hue, val = 1.0;
            switch (e->type % 4) {
                case 0:     /* travelling bands */
                    hue = u * (1 + p1 * 0.1) + t * (0.2 + p0 * 0.1) + p2 * 0.01;
                    break;
                case 1: {   /* rings from the centre */
                    double d = sqrt((u - .5) * (u - .5) + (v - .5) * (v - .5));
                    hue = d * (2 + p1 * 0.4) - t * (0.2 + p0 * 0.1) + p2 * 0.01;
                    break;
                }
                case 2:     /* plasma */
                    hue = 0.5 + 0.25 * (sin(u * (6 + p1) + t * (1 + p0 * 0.1))
                                        + sin(v * (6 + p2) - t));
                    val = 0.6 + 0.4 * sin(u * 3 + v * 3 + t + p3);
                    break;
                default: {  /* sparkles */
                    uint32_t hv = hash((uint32_t) (x + y * e->width) * 2654435761u
                                       + (uint32_t) (clock * (1 + p0 * 0.1)));
                    hue = (hv & 0xffff) / 65536.0 + p1 * 0.01;
                    val = ((hv >> 16) & 0xff) / 255.0 > 0.7 - p2 * 0.005 ? 1.0 : 0.15;
                    break;
                }
            }
            hsv(hue + base, 1.0, val < 0 ? 0 : val, out + (y * e->width + x) * 3);
        }
    }
}

static void render_transition(const Effect *e, double clock, uint8_t *out) {
    int n = e->ncolors, size = e->width * e->height;
    uint8_t c[3] = {0, 0, 0};
    if (n > 0) {
        int d = e->duration > 0 ? e->duration : 1;
        long step = (long) floor(clock / d);
        double f = clock / d - step;
        int i = (int) (step % n), j = (int) ((step + 1) % n);
        if (e->random) {
            i = (int) (hash((uint32_t) step) % n);
            j = (int) (hash((uint32_t) step + 1) % n);
        }
        if (e->gradient) mix(e->colors + i * 3, e->colors + j * 3, f, c);
        else memcpy(c, e->colors + i * 3, 3);
    }
    for (int k = 0; k < size; k++) memcpy(out + k * 3, c, 3);
}

static void render_scroll(const Effect *e, double clock, uint8_t *out) {
    int n = e->ncolors, band = e->band > 0 ? e->band : 1;
    static const int dx[8] = {1, -1, 0, 0, -1, 1, -1, 1};
    static const int dy[8] = {0, 0, 1, -1, -1, -1, 1, 1};
    int dir = e->direct >= 0 && e->direct < 8 ? e->direct : 0;
    /* breathing: brightness swings with intensity (0 = steady) */
    double bright = 1.0 - fmin(1.0, e->intensity) * 0.5 * (1 + sin(clock * 0.2));
    for (int y = 0; y < e->height; y++) {
        for (int x = 0; x < e->width; x++) {
            uint8_t *o = out + (y * e->width + x) * 3;
            if (n == 0) { o[0] = o[1] = o[2] = 0; continue; }
            int xx = x, yy = y;
            /* dual zone mirrors the second half */
            if (e->zone && dx[dir] != 0 && x >= e->width / 2) xx = e->width - 1 - x;
            if (e->zone && dx[dir] == 0 && y >= e->height / 2) yy = e->height - 1 - y;
            double pos = -(dx[dir] * xx + dy[dir] * yy) + clock;
            double q = pos / band;
            long k = (long) floor(q);
            int i = (int) (((k % n) + n) % n), j = (i + 1) % n;
            uint8_t c[3];
            if (e->gradient) mix(e->colors + i * 3, e->colors + j * 3, q - k, c);
            else memcpy(c, e->colors + i * 3, 3);
            for (int ch = 0; ch < 3; ch++) o[ch] = (uint8_t) lround(c[ch] * bright);
        }
    }
}

static void render_single(const Effect *e, double clock, uint8_t *out) {
    int size = e->width * e->height;
    switch (e->type) {
        case TYPE_PURE:
            for (int k = 0; k < size; k++) memcpy(out + k * 3, e->pure, 3);
            break;
        case TYPE_COLOR_TRANS:
            render_transition(e, clock, out);
            break;
        case TYPE_COLOR_SCROLL:
            render_scroll(e, clock, out);
            break;
        case TYPE_IMAGE:
        case TYPE_GIF:
        case TYPE_VIDEO:
        case TYPE_TEXT:
            if (e->nframes > 0) {
                long f = ((long) floor(clock)) % e->nframes;
                memcpy(out, e->frames + (size_t) f * size * 3, (size_t) size * 3);
            } else {
                memset(out, 0, (size_t) size * 3);
            }
            break;
        default:
            render_pattern(e, clock, out);
            break;
    }
}

static uint8_t blend(int mode, int a, int b) {
    int r;
    switch (mode) {
        case 0: r = b ? b : a; break;                              /* none: upper layer on top */
        case 1: r = 255 - (255 - a) * (255 - b) / 255; break;      /* screen */
        case 2: r = a * b / 255; break;                            /* multiply */
        case 3: r = abs(a - b); break;                             /* difference */
        case 4: r = a - b; break;                                  /* subtract */
        case 5: r = a * 256 / (b + 1); break;                      /* divide */
        default: r = a + b; break;                                 /* add */
    }
    return (uint8_t) (r < 0 ? 0 : r > 255 ? 255 : r);
}

/* one frame of an effect: a single renders itself, a multiple blends its visible layers */
static void render(const Effect *e, double clock, uint8_t *out) {
    int size = e->width * e->height;
    if (e->kind == KIND_SINGLE) { render_single(e, clock, out); return; }
    memset(out, 0, (size_t) size * 3);
    const Effect *first = e->visible[0] ? get(e->layers[0]) : NULL;
    const Effect *second = e->visible[1] ? get(e->layers[1]) : NULL;
    uint8_t *tmp = malloc((size_t) size * 3);
    /* layers are created by the same EffectMultiple, so they share its size */
    if (first && first->width * first->height == size) render_single(first, clock, out);
    if (second && second->width * second->height == size) {
        render_single(second, clock, tmp);
        if (first) for (int k = 0; k < size * 3; k++) out[k] = blend(e->blend, out[k], tmp[k]);
        else memcpy(out, tmp, (size_t) size * 3);
    }
    free(tmp);
}

/* ---------- JNI helpers ---------- */

static int ensure_rgb(JNIEnv *env) {
    if (rgb_class) return 1;
    jclass c = (*env)->FindClass(env, "com/zenmevel/ledeffects/model/Rgb");
    if (!c) return 0;
    rgb_class = (*env)->NewGlobalRef(env, c);
    rgb_init = (*env)->GetMethodID(env, rgb_class, "<init>", "(III)V");
    return rgb_init != NULL;
}

static jobject new_rgb(JNIEnv *env, const uint8_t *c) {
    return (*env)->NewObject(env, rgb_class, rgb_init, (jint) c[0], (jint) c[1], (jint) c[2]);
}

static jobjectArray to_rgb_array(JNIEnv *env, const uint8_t *pixels, int size) {
    jobjectArray arr = (*env)->NewObjectArray(env, size, rgb_class, NULL);
    for (int k = 0; k < size; k++) {
        jobject o = new_rgb(env, pixels + k * 3);
        (*env)->SetObjectArrayElement(env, arr, k, o);
        (*env)->DeleteLocalRef(env, o);
    }
    return arr;
}

static void read_rgb(JNIEnv *env, jobject o, uint8_t *out) {
    jclass c = (*env)->GetObjectClass(env, o);
    out[0] = (uint8_t) (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "r", "I"));
    out[1] = (uint8_t) (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "g", "I"));
    out[2] = (uint8_t) (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "b", "I"));
    (*env)->DeleteLocalRef(env, c);
}

static void set_params(jlong ptr, int n, const float *values) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    if (e) {
        memset(e->p, 0, sizeof(e->p));
        memcpy(e->p, values, sizeof(float) * n);
    }
    pthread_mutex_unlock(&lock);
}

static jobjectArray current_frame(JNIEnv *env, jlong ptr) {
    if (!ensure_rgb(env)) return NULL;
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    if (!e) { pthread_mutex_unlock(&lock); return NULL; }
    int size = e->width * e->height;
    uint8_t *buf = malloc((size_t) size * 3);
    render(e, e->clock, buf);
    pthread_mutex_unlock(&lock);
    jobjectArray arr = to_rgb_array(env, buf, size);
    free(buf);
    return arr;
}

static void advance(Effect *e) {
    e->clock += e->speed;
}

static void notify(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    jobject cb = callback ? (*env)->NewLocalRef(env, callback) : NULL;
    pthread_mutex_unlock(&lock);
    if (!cb) return;
    jclass c = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, c, "onLedUpdate", "()V");
    if (m) (*env)->CallVoidMethod(env, cb, m);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, cb);
}

static void *update_loop(void *arg) {
    jlong handle = (jlong) (intptr_t) arg;
    JNIEnv *env = NULL;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    for (;;) {
        pthread_mutex_lock(&lock);
        Effect *e = get(handle);
        int running = e && e->running;
        int interval = e ? e->interval : 0;
        pthread_mutex_unlock(&lock);
        if (!running) break;
        struct timespec ts = {interval / 1000, (long) (interval % 1000) * 1000000L};
        nanosleep(&ts, NULL);
        pthread_mutex_lock(&lock);
        e = get(handle);
        running = e && e->running;
        if (running) advance(e);
        pthread_mutex_unlock(&lock);
        if (!running) break;
        notify(env);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void start_update(jlong ptr) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    if (e && !e->running) {
        e->running = 1;
        pthread_create(&e->thread, NULL, update_loop, (void *) (intptr_t) ptr);
    }
    pthread_mutex_unlock(&lock);
}

static void stop_update(jlong ptr) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    int joinable = e && e->running;
    pthread_t thread;
    if (joinable) { e->running = 0; thread = e->thread; }
    pthread_mutex_unlock(&lock);
    if (!joinable) return;
    if (pthread_equal(thread, pthread_self())) pthread_detach(thread);
    else pthread_join(thread, NULL);
}

static jboolean is_running(jlong ptr) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    jboolean r = e && e->running;
    pthread_mutex_unlock(&lock);
    return r;
}

static void set_interval(jlong ptr, jint interval) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    if (e && interval > 0) e->interval = interval;
    pthread_mutex_unlock(&lock);
}

static void set_speed(jlong ptr, jfloat speed) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    if (e) e->speed = speed;
    pthread_mutex_unlock(&lock);
}

static jfloat get_speed(jlong ptr) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    jfloat s = e ? e->speed : 0;
    pthread_mutex_unlock(&lock);
    return s;
}

static void update_leds(jlong ptr) {
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    if (e) advance(e);
    pthread_mutex_unlock(&lock);
}

static jlong create(int kind, jint type, jint width, jint height) {
    pthread_mutex_lock(&lock);
    jlong h = put(new_effect(kind, type, width, height));
    pthread_mutex_unlock(&lock);
    return h;
}

static void set_callback(JNIEnv *env, jobject listener) {
    pthread_mutex_lock(&lock);
    if (callback) (*env)->DeleteGlobalRef(env, callback);
    callback = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    pthread_mutex_unlock(&lock);
}

/* reads an Rgb[][] into frames of width * height (short frames are padded with black) */
static jboolean set_frames(JNIEnv *env, jlong ptr, jobjectArray frames) {
    jsize n = frames ? (*env)->GetArrayLength(env, frames) : 0;
    pthread_mutex_lock(&lock);
    Effect *e = get(ptr);
    int size = e ? e->width * e->height : 0;
    pthread_mutex_unlock(&lock);
    if (!e) return JNI_FALSE;
    uint8_t *data = calloc((size_t) (n > 0 ? n : 1) * size * 3, 1);
    for (jsize f = 0; f < n; f++) {
        jobjectArray frame = (*env)->GetObjectArrayElement(env, frames, f);
        jsize len = frame ? (*env)->GetArrayLength(env, frame) : 0;
        for (jsize k = 0; k < len && k < size; k++) {
            jobject o = (*env)->GetObjectArrayElement(env, frame, k);
            if (o) read_rgb(env, o, data + ((size_t) f * size + k) * 3);
            (*env)->DeleteLocalRef(env, o);
        }
        (*env)->DeleteLocalRef(env, frame);
    }
    pthread_mutex_lock(&lock);
    e = get(ptr);
    if (e) {
        free(e->frames);
        e->frames = data;
        e->nframes = n;
    } else {
        free(data);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

static void set_colors(JNIEnv *env, Effect *e, jobjectArray colors) {
    jsize n = colors ? (*env)->GetArrayLength(env, colors) : 0;
    free(e->colors);
    e->colors = calloc((size_t) (n > 0 ? n : 1) * 3, 1);
    for (jsize k = 0; k < n; k++) {
        jobject o = (*env)->GetObjectArrayElement(env, colors, k);
        if (o) read_rgb(env, o, e->colors + k * 3);
        (*env)->DeleteLocalRef(env, o);
    }
    e->ncolors = n;
}

/* ---------- com.zenmevel.ledeffects.EffectNative ---------- */

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_com_zenmevel_ledeffects_EffectNative_##name
#define MULTI(ret, name) JNIEXPORT ret JNICALL Java_com_zenmevel_ledeffects_EffectMultiple_##name

NATIVE(jlong, createEffect)(JNIEnv *env, jobject self, jint type, jint width, jint height) {
    return create(KIND_SINGLE, type, width, height);
}
NATIVE(void, updateLeds)(JNIEnv *env, jobject self, jlong h) { update_leds(h); }
NATIVE(void, startAutoUpdate)(JNIEnv *env, jobject self, jlong h) { start_update(h); }
NATIVE(void, stopAutoUpdate)(JNIEnv *env, jobject self, jlong h) { stop_update(h); }
NATIVE(jboolean, isRunning)(JNIEnv *env, jobject self, jlong h) { return is_running(h); }
NATIVE(jobjectArray, getBytes)(JNIEnv *env, jobject self, jlong h) { return current_frame(env, h); }
NATIVE(void, setUpdateInterval)(JNIEnv *env, jobject self, jlong h, jint i) { set_interval(h, i); }
NATIVE(void, release)(JNIEnv *env, jobject self, jlong h) {
    stop_update(h);
    pthread_mutex_lock(&lock);
    free_effect(h);
    pthread_mutex_unlock(&lock);
}
NATIVE(jfloat, getSpeed)(JNIEnv *env, jobject self, jlong h) { return get_speed(h); }
NATIVE(void, setSpeed)(JNIEnv *env, jobject self, jlong h, jfloat s) { set_speed(h, s); }
NATIVE(void, setCallbackNative)(JNIEnv *env, jobject self, jobject cb) { set_callback(env, cb); }

/* ---------- com.zenmevel.ledeffects.EffectMultiple ---------- */

MULTI(jlong, createMultiple)(JNIEnv *env, jobject self, jint width, jint height) {
    return create(KIND_MULTIPLE, -1, width, height);
}
MULTI(jlong, createEffect)(JNIEnv *env, jobject self, jint type, jint width, jint height) {
    return create(KIND_SINGLE, type, width, height);
}

/* attaches child as layer index; the layers are freed with removeLayer and deleteEffect */
static jboolean set_layer(jlong parent, jlong child, int index) {
    pthread_mutex_lock(&lock);
    Effect *p = get(parent), *c = get(child);
    jboolean ok = p && c && p->kind == KIND_MULTIPLE && c->kind == KIND_SINGLE;
    if (ok) p->layers[index] = (int) child;
    pthread_mutex_unlock(&lock);
    return ok;
}

MULTI(jboolean, setFirst)(JNIEnv *env, jobject self, jlong parent, jlong child) {
    return set_layer(parent, child, 0);
}
MULTI(jboolean, setSecond)(JNIEnv *env, jobject self, jlong parent, jlong child) {
    return set_layer(parent, child, 1);
}
MULTI(void, setBlendMode)(JNIEnv *env, jobject self, jlong parent, jint mode) {
    pthread_mutex_lock(&lock);
    Effect *p = get(parent);
    if (p) p->blend = mode;
    pthread_mutex_unlock(&lock);
}
MULTI(jboolean, hasLayer)(JNIEnv *env, jobject self, jlong parent) {
    pthread_mutex_lock(&lock);
    Effect *p = get(parent);
    jboolean r = p && (get(p->layers[0]) || get(p->layers[1]));
    pthread_mutex_unlock(&lock);
    return r;
}
/* removing the first layer moves the second one up */
MULTI(jboolean, removeLayer)(JNIEnv *env, jobject self, jlong parent, jint index) {
    pthread_mutex_lock(&lock);
    Effect *p = get(parent);
    jboolean ok = p && index >= 0 && index <= 1 && p->layers[index];
    if (ok) {
        free_effect(p->layers[index]);
        if (index == 0) {
            p->layers[0] = p->layers[1];
            p->visible[0] = p->visible[1];
        }
        p->layers[1] = 0;
        p->visible[1] = 1;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}
MULTI(void, setLayerVisible)(JNIEnv *env, jobject self, jlong parent, jint index, jboolean visible) {
    pthread_mutex_lock(&lock);
    Effect *p = get(parent);
    if (p && index >= 0 && index <= 1) p->visible[index] = visible ? 1 : 0;
    pthread_mutex_unlock(&lock);
}
MULTI(void, setUpdateInterval)(JNIEnv *env, jobject self, jlong h, jint i) { set_interval(h, i); }
MULTI(void, setSpeed)(JNIEnv *env, jobject self, jlong h, jfloat s) { set_speed(h, s); }
MULTI(jfloat, getSpeed)(JNIEnv *env, jobject self, jlong h) { return get_speed(h); }
MULTI(jboolean, isRunning)(JNIEnv *env, jobject self, jlong h) { return is_running(h); }
MULTI(void, startAutoUpdate)(JNIEnv *env, jobject self, jlong h) { start_update(h); }
MULTI(void, stopAutoUpdate)(JNIEnv *env, jobject self, jlong h) { stop_update(h); }
MULTI(void, updateLeds)(JNIEnv *env, jobject self, jlong h) { update_leds(h); }
MULTI(void, deleteEffect)(JNIEnv *env, jobject self, jlong h) {
    stop_update(h);
    pthread_mutex_lock(&lock);
    Effect *e = get(h);
    if (e && e->kind == KIND_MULTIPLE) {
        free_effect(e->layers[0]);
        free_effect(e->layers[1]);
    }
    free_effect(h);
    pthread_mutex_unlock(&lock);
}
MULTI(jobjectArray, getRGB)(JNIEnv *env, jobject self, jlong h) { return current_frame(env, h); }

/* count frames from the current clock on, one update apart; the clock itself is not moved */
MULTI(jobjectArray, getFrames)(JNIEnv *env, jobject self, jlong h, jint count) {
    if (!ensure_rgb(env) || count < 0) return NULL;
    pthread_mutex_lock(&lock);
    Effect *e = get(h);
    if (!e) { pthread_mutex_unlock(&lock); return NULL; }
    int size = e->width * e->height;
    uint8_t *buf = malloc((size_t) (count > 0 ? count : 1) * size * 3);
    Effect copy = *e;
    for (int f = 0; f < count; f++) render(&copy, e->clock + f * e->speed, buf + (size_t) f * size * 3);
    pthread_mutex_unlock(&lock);
    jclass frame_class = (*env)->FindClass(env, "[Lcom/zenmevel/ledeffects/model/Rgb;");
    jobjectArray arr = (*env)->NewObjectArray(env, count, frame_class, NULL);
    for (int f = 0; f < count; f++) {
        jobjectArray frame = to_rgb_array(env, buf + (size_t) f * size * 3, size);
        (*env)->SetObjectArrayElement(env, arr, f, frame);
        (*env)->DeleteLocalRef(env, frame);
    }
    free(buf);
    return arr;
}

MULTI(void, release)(JNIEnv *env, jobject self) { set_callback(env, NULL); }

/* the effect setters: each keeps its values in order, as numbers */
#define SET3F(name) MULTI(void, name)(JNIEnv *env, jobject self, jlong h, jfloat a, jfloat b, jfloat c) \
    { float v[3] = {a, b, c}; set_params(h, 3, v); }
#define SET4F(name) MULTI(void, name)(JNIEnv *env, jobject self, jlong h, jfloat a, jfloat b, jfloat c, jfloat d) \
    { float v[4] = {a, b, c, d}; set_params(h, 4, v); }
#define SET1F(name) MULTI(void, name)(JNIEnv *env, jobject self, jlong h, jfloat a) \
    { float v[1] = {a}; set_params(h, 1, v); }
#define SET1I(name) MULTI(void, name)(JNIEnv *env, jobject self, jlong h, jint a) \
    { float v[1] = {(float) a}; set_params(h, 1, v); }
#define SET2I(name) MULTI(void, name)(JNIEnv *env, jobject self, jlong h, jint a, jint b) \
    { float v[2] = {(float) a, (float) b}; set_params(h, 2, v); }
#define SET3I(name) MULTI(void, name)(JNIEnv *env, jobject self, jlong h, jint a, jint b, jint c) \
    { float v[3] = {(float) a, (float) b, (float) c}; set_params(h, 3, v); }

SET3F(setAuroraCurtain)
SET3F(setFirefly)
SET3F(setBreathSpectrum)
SET3F(setFluidGradient)
SET3F(setFluidVortex)
SET3F(setFractalFlame)
SET3F(setAutomaton)
SET3F(setGalacticVortex)
SET3F(setGalacticStream)
SET3F(setNebulaBreath)
SET3F(setNeuralPulse)
SET3F(setKaleidoscope)
SET3F(setStarrySky)
SET3F(setEnergyRipple)
SET3F(setPlasmaNebula)
SET1F(setSinPlasma)
SET1I(setFire)
SET3I(setDistortion)
SET3F(setSpectralRipple)
SET1I(setSun)
SET2I(setDnaSpiral)
SET3I(setWavingCell)
SET3I(setNebulaPulse2)
SET2I(setDigitalSnow)
SET3F(setAuroraVeil)
SET3F(setAuroraWave)
SET1I(setOctopus)
SET3I(setQuantumVortex)
SET2I(setSnakes)
SET1I(setSnowFlake)
SET3I(setRainbowRadial)
SET1I(setLotus)
SET3I(setAuroraVeil2)
SET3I(setQuantumNebula)
SET3I(setMatrixRain)
SET3I(setSpectrumWave)
SET1I(setMatrixRain2)
SET3I(setSpectrumScan)
SET3I(setRainbowSwirl)
SET3I(setNoiseFire)
SET3F(setHyperProjection)
SET3F(setPrismDiffraction)
SET3F(setAuroraPulse)
SET3F(setDigitalMatrix)
SET3F(setSpectrumFall)
SET3F(setDigitalNebula)
SET3F(setHyperCube)
SET3F(setEntanglement)
SET3F(setQuantumSurge)
SET4F(setPulseWave)
SET3F(setNanoSwarm)
SET3F(setHyperPrism)
SET4F(setFlowPhantom)
SET3F(setQuantumTunnel)
SET1I(setFlower)
SET4F(setEnergyVortexes)
SET4F(setNeonChase)

MULTI(void, setSpider)(JNIEnv *env, jobject self, jlong h, jint a, jint b, jint c, jboolean colorful) {
    float v[4] = {(float) a, (float) b, (float) c, colorful ? 1.0f : 0.0f};
    set_params(h, 4, v);
}
MULTI(void, setRainRipple)(JNIEnv *env, jobject self, jlong h, jfloat a, jfloat b, jboolean hue) {
    float v[3] = {a, b, hue ? 1.0f : 0.0f};
    set_params(h, 3, v);
}
MULTI(jboolean, setTextFrames)(JNIEnv *env, jobject self, jlong h, jobjectArray frames) {
    return set_frames(env, h, frames);
}
MULTI(jboolean, setGifFrames)(JNIEnv *env, jobject self, jlong h, jobjectArray frames) {
    return set_frames(env, h, frames);
}
MULTI(void, setPureColor)(JNIEnv *env, jobject self, jlong h, jint r, jint g, jint b) {
    pthread_mutex_lock(&lock);
    Effect *e = get(h);
    if (e) { e->pure[0] = (uint8_t) r; e->pure[1] = (uint8_t) g; e->pure[2] = (uint8_t) b; }
    pthread_mutex_unlock(&lock);
}
MULTI(jobject, getPureColor)(JNIEnv *env, jobject self, jlong h) {
    if (!ensure_rgb(env)) return NULL;
    uint8_t c[3] = {0, 0, 0};
    pthread_mutex_lock(&lock);
    Effect *e = get(h);
    if (e) memcpy(c, e->pure, 3);
    pthread_mutex_unlock(&lock);
    return new_rgb(env, c);
}
MULTI(void, setColorTransition)(JNIEnv *env, jobject self, jlong h, jobjectArray colors,
                                jint duration, jboolean gradient, jboolean random) {
    pthread_mutex_lock(&lock);
    Effect *e = get(h);
    if (e) {
        set_colors(env, e, colors);
        e->duration = duration;
        e->gradient = gradient;
        e->random = random;
    }
    pthread_mutex_unlock(&lock);
}
MULTI(void, setColorScroll)(JNIEnv *env, jobject self, jlong h, jobjectArray colors, jint direct,
                            jint width, jboolean gradient, jboolean zone, jfloat intensity) {
    pthread_mutex_lock(&lock);
    Effect *e = get(h);
    if (e) {
        set_colors(env, e, colors);
        e->direct = direct;
        e->band = width;
        e->gradient = gradient;
        e->zone = zone;
        e->intensity = intensity;
    }
    pthread_mutex_unlock(&lock);
}
MULTI(void, setCallbackNative)(JNIEnv *env, jobject self, jobject cb) { set_callback(env, cb); }

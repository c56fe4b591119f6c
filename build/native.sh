#!/usr/bin/env bash
# Native part of the Maven build (called by maven-antrun-plugin in generate-sources): compiles the
# stand-ins for libledEffect (stubs/native/ledEffect, JNI of com.zenmevel.ledeffects), OpenCV's
# Android video backend (stubs/native/videoioAndroid) and libpl_droidsonroids_gif
# (stubs/native/gif, JNI of pl.droidsonroids.gif, over Debian's giflib) with gcc into $OUT/native,
# which the tests find through -Djava.library.path=$OUT/native.
# Usage: native.sh OUT_DIR JAVA_HOME
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
OUT=$1
JDK=$2
mkdir -p "$OUT/native"
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$OUT/native/libledEffect.so" "$BASE"/stubs/native/ledEffect/*.c -lpthread -lm
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$OUT/native/libvideoioAndroid.so" "$BASE"/stubs/native/videoioAndroid/*.c -ldl
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$OUT/native/libpl_droidsonroids_gif.so" "$BASE"/stubs/native/gif/*.c -lgif

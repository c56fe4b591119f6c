#!/usr/bin/env bash
# Native part of the Maven build (called by maven-antrun-plugin in generate-sources): compiles the
# stand-in for libledEffect (stubs/native/ledEffect, JNI of com.zenmevel.ledeffects) and OpenCV's
# Android video backend (stubs/native/videoioAndroid) with gcc into $OUT/native/libledEffect.so and
# libvideoioAndroid.so, which the tests find through -Djava.library.path=$OUT/native.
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

#!/usr/bin/env bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources).
# 1. unpacks each AAR that maven-dependency-plugin copied into $OUT/aars: its classes.jar and
#    libs/*.jar go into $OUT/classes (the compile and test class path), its res/ is rewritten
#    for Debian's aapt (API 29 framework) by build/aar_res.py;
# 2. aapt compiles src/main/AndroidManifest.xml and src/main/res with the AARs' res/ into
#    $OUT/res.ap_, the resource package Robolectric loads;
# 3. build/r_classes.py writes every R class from aapt's symbols, and javac compiles them
#    into $OUT/classes;
# 4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
OUT=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$OUT/aars
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$AARS/unpacked" "$AARS/res"

# unpacked again whenever the set of AARs changes
stamp=$AARS/.unpacked
listing=$(cd "$AARS" && ls -l --time-style=+%s -- *.aar)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$listing" ]; then
  rm -rf "$AARS/unpacked" "$AARS/res"; mkdir -p "$AARS/unpacked" "$AARS/res"
  for aar in "$AARS"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$AARS/unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$OUT/classes"
    done
  done
  python3 "$BASE/build/aar_res.py" "$AARS/unpacked" "$AARS/res"
  echo "$listing" > "$stamp"
fi

# aapt: the app's res first (the leftmost -S wins), then each AAR's
res_args=(-S "$BASE/src/main/res")
for d in "$AARS"/res/*/; do res_args+=(-S "$d"); done
# the app's assets (province.json) go into the package too
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
rm -rf "$OUT/r" && mkdir -p "$OUT/r"
aapt package -f --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" -F "$OUT/res.ap_" --output-text-symbols "$OUT/r" -m -J "$OUT/r"
rm -rf "$OUT/r/com"

python3 "$BASE/build/r_classes.py" "$OUT/r/R.txt" "$AARS/unpacked" "$OUT/src" "$OUT/r/java"
javac -nowarn -encoding UTF-8 -d "$OUT/classes" $(find "$OUT/r/java" -name '*.java')

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/res.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.evtenor.lamp_control
PROPS

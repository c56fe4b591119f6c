"""Writes the R classes from aapt's merged symbols (R.txt):
- the full table for the app's package and for each package of the sources that uses an R of
  its own (import P.R, or R.<type> in package P without an import);
- for each AAR with a non-empty R.txt, its own names, with the merged values.
Usage: r_classes.py MERGED_R_TXT UNPACKED_AARS_DIR SOURCES_DIR OUT_DIR"""
import collections
import os
import re
import sys

merged_txt, aars, sources, out = sys.argv[1:5]
APP = "com.evtenor.lamp_control"
TYPES = ("anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|"
         "interpolator|layout|menu|mipmap|navigation|plurals|raw|string|style|styleable|"
         "transition|xml")


def read_symbols(path):
    table = collections.OrderedDict()
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


merged = read_symbols(merged_txt)
# aar_res.py made android:lStar the plain attr lStar; AndroidX code still reads the android_ name
for (rtype, name), v in list(merged.items()):
    if rtype == "styleable" and name.endswith("_lStar") and not name.endswith("_android_lStar"):
        merged.setdefault((rtype, name[:-len("lStar")] + "android_lStar"), v)
packages = {APP: None}
for root, _, files in os.walk(sources):
    for name in files:
        if not name.endswith((".kt", ".java")):
            continue
        with open(os.path.join(root, name), encoding="utf-8", errors="replace") as f:
            text = f.read()
        imported = re.findall(r"^import ([\w.]+)\.R(?:\.\w+)*\s*;?\s*$", text, re.M)
        for p in imported:
            if p != "android":
                packages.setdefault(p, None)
        pkg = re.search(r"^package ([\w.]+)", text, re.M)
        if pkg and not imported and re.search(r"(?<![\w.])R\.(%s)\." % TYPES, text):
            packages.setdefault(pkg.group(1), None)

for aar in os.listdir(aars):
    r_txt = os.path.join(aars, aar, "R.txt")
    manifest = os.path.join(aars, aar, "AndroidManifest.xml")
    if not os.path.isfile(r_txt) or os.path.getsize(r_txt) == 0 or not os.path.isfile(manifest):
        continue
    with open(manifest, encoding="utf-8") as f:
        pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
    if packages.get(pkg, 0) is None:
        continue
    names = set(read_symbols(r_txt))
    packages[pkg] = (packages.get(pkg) or set()) | names

for pkg, names in packages.items():
    by_type = collections.OrderedDict()
    for (rtype, name), (jtype, value) in merged.items():
        if names is None or (rtype, name) in names:
            by_type.setdefault(rtype, []).append((jtype, name, value))
    lines = ["package %s;" % pkg, "", "public final class R {"]
    for rtype, fields in by_type.items():
        lines.append("    public static final class %s {" % rtype)
        for jtype, name, value in fields:
            # ints not final, so that no compiled class keeps an id of an older build
            lines.append("        public static %s%s %s = %s;" % ("final " if jtype != "int" else "", jtype, name, value))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(out, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")

"""Copies each unpacked AAR's res/ to OUT/<aar>/ with the rewrites Debian's aapt (API 29
framework) needs to compile the AndroidX and Material resources:
- <id name=X/> becomes <item type="id" name=X/>;
- format= is dropped on <attr name="android:..."> inside styleables;
- ="@id/ becomes ="@+id/ outside values/;
- android:lStar (API 31) becomes the plain attr lStar;
- Material's <macro>s are inlined where @macro/ names them;
- folders qualified -v30 and up are left out (this framework knows none of their attributes);
- percentage dimens become fraction items, and the references to them @fraction/.
Usage: aar_res.py UNPACKED_DIR OUT_DIR"""
import os
import re
import shutil
import sys

src_root, out_root = sys.argv[1], sys.argv[2]
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)


def too_new(folder):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 30 for q in folder.split("-")[1:])


macros, fractions = {}, set()
for aar in os.listdir(src_root):
    values = os.path.join(src_root, aar, "res", "values", "values.xml")
    if os.path.isfile(values):
        with open(values, encoding="utf-8") as f:
            text = f.read()
        macros.update(MACRO.findall(text))
        fractions.update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%</dimen>', text))


def inline(text):
    text = re.sub(r"@dimen/([\w.]+)\b", lambda m: "@fraction/" + m.group(1)
                  if m.group(1) in fractions else m.group(0), text)
    for _ in range(5):
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


for aar in sorted(os.listdir(src_root)):
    res = os.path.join(src_root, aar, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    for folder in os.listdir(res):
        if too_new(folder):
            continue
        for name in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, name)
            dst = os.path.join(out_root, aar, folder, name)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = MACRO.sub("", text)
                text = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
                text = re.sub(r'<id name=("[^"]+")>\s*</id>', r'<item type="id" name=\1/>', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'(<attr) (format="[^"]*") (name="android:[^"]+")', r"\1 \3", text)
                text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="lStar"/>')
                text = re.sub(r'<dimen name=("[^"]+")>(-?[\d.]+%)</dimen>',
                              r'<item name=\1 type="fraction">\2</item>', text)
            else:
                text = text.replace('="@id/', '="@+id/')
                text = text.replace("android:lStar=", "lStar=")
            text = inline(text)
            with open(dst, "w", encoding="utf-8") as f:
                f.write(text)

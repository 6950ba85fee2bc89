#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

Unpacks each AndroidX/Material .aar that maven-dependency-plugin copied into target/aars: its
classes go into target/classes (so they are on the compile and test class path), its res/ is
rewritten for Debian's aapt (which predates aapt2 and knows the API 29 framework only), and aapt
then makes the R classes of the app and of every library package, and the resource apk that
Robolectric reads through com/android/tools/test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
res_out = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")


def too_new(folder):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 30 for q in folder.split("-")[1:])


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r"<id( [^>]*?)/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<id( [^>]*)>(.*?)</id>", r'<item type="id"\1>\2</item>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')

    def styleable(match):
        return re.sub(r'<attr [^>]*name="android:[^>]*>',
                      lambda a: re.sub(r' format="[^"]*"', "", a.group(0)), match.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def macros_of(res):
    found = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            found.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    return found


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(res_out, name)
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                    inner.extractall(classes, [n for n in inner.namelist() if n.endswith(".class")])
            elif entry.startswith("res/") and not entry.endswith("/"):
                folder = entry.split("/")[1]
                if not too_new(folder):
                    z.extract(entry, out)
    res = os.path.join(out, "res")
    if not os.path.isdir(res):
        return package, None
    macros = macros_of(res)
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding="utf-8") as f:
            text = f.read()
        if folder.startswith("values"):
            text = rewrite_values(text)
        for macro, value in macros.items():
            text = text.replace("@macro/" + macro, value)
        if folder.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)
    return package, res


def main():
    shutil.rmtree(res_out, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(gen)
    packages, dirs = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        package, res = unpack(aar)
        packages.append(package)
        if res:
            dirs += ["-S", res]
    # The API 29 framework lacks the foreground service type systemExempted (API 34), and aapt takes no
    # number for it: aapt's copy of the manifest goes without it (Robolectric reads src/main's).
    with open(os.path.join(root, "src/main/AndroidManifest.xml"), encoding="utf-8") as f:
        manifest = f.read().replace('android:foregroundServiceType="systemExempted"', "")
    with open(os.path.join(target, "AndroidManifest.xml"), "w", encoding="utf-8") as f:
        f.write(manifest)
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", os.path.join(target, "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-S", os.path.join(root, "src/main/res"), *dirs, "--auto-add-overlay",
           "--extra-packages", ":".join(p for p in packages if p != "com.welralor.app"),
           "-F", os.path.join(target, "app.ap_")]
    sys.exit(subprocess.run(cmd).returncode)


if __name__ == "__main__":
    main()

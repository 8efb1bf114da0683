#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that
maven-dependency-plugin copied to target/aars, puts their classes on the class
path (target/classes, or target/test-classes for test-only AARs) and runs
Debian's aapt over the app's and the AARs' resources, writing the R classes to
target/generated-sources/r and the compiled resources to target/resources.ap_
(read by Robolectric through test_config.properties)."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(AARS, "unpacked")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["com.facebook.core", "com.facebook.login", "com.mopub.mobileads"]


def extract_jar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or name.startswith("META-INF/") and not name.startswith("META-INF/services/"):
                continue
            dest = os.path.join(into, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with z.open(name) as src, open(dest, "wb") as out:
                shutil.copyfileobj(src, out)


def unpack(aar, classes_dir):
    """Unpacks one AAR; returns (package, res dir or None)."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(UNPACKED, name)
    stamp = os.path.join(dest, ".done")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        open(stamp, "w").close()
    classes_stamp = os.path.join(classes_dir, ".aar-" + name)
    if not os.path.exists(classes_stamp):
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                extract_jar(jar, classes_dir)
        os.makedirs(classes_dir, exist_ok=True)
        open(classes_stamp, "w").close()
    manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(dest, "res")
    has_res = os.path.isdir(res) and any(os.scandir(res))
    return package, res if has_res else None


def aars(folder):
    path = os.path.join(AARS, folder)
    if not os.path.isdir(path):
        return []
    return sorted(os.path.join(path, f) for f in os.listdir(path) if f.endswith(".aar"))


def main():
    main_aars = aars("main")
    main_names = {os.path.basename(a) for a in main_aars}
    packages, res_dirs = [], []
    for aar in main_aars:
        package, res = unpack(aar, os.path.join(TARGET, "classes"))
        packages.append(package)
        if res:
            res_dirs.append(res)
    for aar in aars("test"):
        if os.path.basename(aar) not in main_names:
            unpack(aar, os.path.join(TARGET, "test-classes"))

    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    extra = [p for p in dict.fromkeys(packages + EXTRA_PACKAGES) if p != "com.torvivik.android"]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(extra),
            "-F", os.path.join(TARGET, "resources.ap_")]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit(result.returncode)


if __name__ == "__main__":
    main()

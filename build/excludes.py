#!/usr/bin/env python3
"""Developer tool: finds which sources compile and rewrites the compiler's <excludes>
in pom.xml to list the rest. Compiles with javac into target/excludes-check, repeating
and leaving out each file that has an error until the remainder compiles.
Run after `mvn generate-sources` (it needs the unpacked AAR classes and R) and
`mvn dependency:build-classpath -Dmdep.outputFile=target/classpath.txt`."""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM = os.path.join(ROOT, "pom.xml")


def sources():
    found = []
    for base in ["src/main/java", "stubs", "target/generated-sources/r", "target/generated-sources/protobuf/java"]:
        for folder, _, files in os.walk(os.path.join(ROOT, base)):
            found += [os.path.relpath(os.path.join(folder, f), ROOT) for f in files if f.endswith(".java")]
    return sorted(found)


def main():
    classpath = open(os.path.join(ROOT, "target/classpath.txt")).read().strip() + ":" + os.path.join(ROOT, "target/classes")
    out = os.path.join(ROOT, "target/excludes-check")
    os.makedirs(out, exist_ok=True)
    excluded = set()
    while True:
        files = [s for s in sources() if s not in excluded]
        listing = os.path.join(out, "files.txt")
        open(listing, "w").write("\n".join(files))
        result = subprocess.run(["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                                 "--release", "17", "-cp", classpath, "-d", out, "@" + listing],
                                cwd=ROOT, capture_output=True, text=True)
        bad = {os.path.normpath(m.group(1)) for m in re.finditer(r"^(\S+\.java):\d+: error", result.stderr, re.M)}
        if result.returncode == 0:
            break
        if not bad:
            sys.exit(result.stderr)
        outside = sorted(b for b in bad if not b.startswith("src/main/java/"))
        if outside:
            print(result.stderr[-5000:])
            sys.exit("errors outside src/main/java: " + " ".join(outside))
        excluded |= bad
    lines = "".join("            <exclude>%s</exclude>\n" % e[len("src/main/java/"):] for e in sorted(excluded))
    pom = open(POM).read()
    pom = re.sub(r"<excludes>.*?</excludes>", lambda m: "<excludes>\n" + lines + "          </excludes>", pom, flags=re.S)
    open(POM, "w").write(pom)
    print("%d files out of the build, %d in" % (len(excluded), len([s for s in sources() if s.startswith("src/main/java/")]) - len(excluded)))


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Developer tool: finds which sources compile and rewrites the compiler's <excludes>
in pom.xml to list the rest. Compiles with javac into target/excludes-check, repeating
and leaving out each file that has an error until the remainder compiles.
Does the same for the tests (<testExcludes>) against the main classes that compile.
Run after `mvn generate-sources` (it needs the unpacked AAR classes and R),
`mvn dependency:build-classpath -Dmdep.outputFile=target/classpath.txt` and
`mvn dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt`."""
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


def fixpoint(files_of, classpath, out):
    """Returns the files that have to stay out so that the others compile."""
    os.makedirs(out, exist_ok=True)
    excluded = set()
    while True:
        files = [s for s in files_of() if s not in excluded]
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
        outside = sorted(b for b in bad if not b.startswith(("src/main/java/", "src/test/java/", "stubs/")))
        if outside:
            print(result.stderr[-5000:])
            sys.exit("errors in generated sources: " + " ".join(outside))
        excluded |= bad
    return excluded


def tests():
    found = []
    for folder, _, files in os.walk(os.path.join(ROOT, "src/test/java")):
        found += [os.path.relpath(os.path.join(folder, f), ROOT) for f in files if f.endswith(".java")]
    return sorted(found)


def write(pom, tag, excluded):
    lines = "".join("            <exclude>%s</exclude>\n" % e.split("/", 3)[3] if e.startswith("src/") else
                    "            <exclude>%s</exclude>\n" % e.split("/", 1)[1] for e in sorted(excluded))
    return re.sub(r"<%s>.*?</%s>" % (tag, tag), lambda m: "<%s>\n%s          </%s>" % (tag, lines, tag), pom, flags=re.S)


def aar_jars():
    """The AARs' jars: target/classes also holds the app's classes of an earlier build."""
    found = []
    for folder, _, files in os.walk(os.path.join(ROOT, "target/aars/unpacked")):
        found += [os.path.join(folder, f) for f in files if f.endswith(".jar")]
    return ":".join(sorted(found))


def main():
    classpath = open(os.path.join(ROOT, "target/classpath.txt")).read().strip() + ":" + aar_jars()
    out = os.path.join(ROOT, "target/excludes-check")
    excluded = fixpoint(sources, classpath, out)
    test_classpath = open(os.path.join(ROOT, "target/test-classpath.txt")).read().strip()
    test_classpath += ":" + out + ":" + aar_jars()
    test_excluded = fixpoint(tests, test_classpath, os.path.join(ROOT, "target/excludes-check-tests"))
    pom = write(open(POM).read(), "excludes", excluded)
    pom = write(pom, "testExcludes", test_excluded)
    open(POM, "w").write(pom)
    print("%d files out of the build, %d in; tests out: %s" % (len(excluded), len([s for s in sources() if s.startswith("src/main/java/")]) - len([e for e in excluded if e.startswith("src/")]), " ".join(sorted(test_excluded)) or "none"))


if __name__ == "__main__":
    main()

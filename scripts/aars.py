#!/usr/bin/env python3
"""Build step for plain Maven: unpacks the AAR dependencies, runs Debian's aapt, writes the library R classes.

Usage: aars.py <build dir> <framework-res.apk>
Reads <build dir>/aars.txt (the AAR paths, from dependency:build-classpath); puts the AARs' classes into
<build dir>/classes, net.welmenia.eataball.R and one R per library package into <build dir>/generated-sources/r, and the
resource apk Robolectric reads into <build dir>/resources.ap_.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP_PACKAGE = "net.welmenia.eataball"


def framework_attrs(framework):
    dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True, check=True).stdout
    return set(re.findall(r"android:attr/(\w+)", dump))


def too_new(folder):
    """Debian's aapt knows API 29: folders for later versions are left out."""
    match = re.search(r"-v(\d+)", folder)
    return match is not None and int(match.group(1)) > 29


def rewrite(text, values, known, renamed):
    """Rewrites what Debian's aapt rejects in newer library resources."""
    text = re.sub(r"<id name=", '<item type="id" name=', text) if values else text
    text = re.sub(r'<attr\b[^>]*name="android:\w+"[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    unknown = lambda name: name not in known
    # items, attrs and attributes naming a framework attribute API 29 lacks
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    # a styleable keeps its index field (Styleable_android_x) through a plain attribute of that name
    def local(match):
        if not unknown(match.group(1)):
            return match.group(0)
        renamed.add(match.group(1))
        return f'<attr name="android_{match.group(1)}"/>'
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', local, text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    if not values:
        text = text.replace('"@id/', '"@+id/')
    return text


def unpack(aar, out, known, renamed):
    name = os.path.basename(aar)[:-4]
    folder = os.path.join(out, "aars", name)
    shutil.rmtree(folder, ignore_errors=True)
    with zipfile.ZipFile(aar) as archive:
        archive.extractall(folder)
    libs = os.path.join(folder, "libs")
    jars = [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
    for jar in [os.path.join(folder, "classes.jar")] + jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as archive:
                archive.extractall(os.path.join(out, "classes"))
    manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([\w.]+)"', manifest).group(1)
    res = os.path.join(folder, "res")
    if not os.path.isdir(res):
        return package, None
    for sub in os.listdir(res):
        path = os.path.join(res, sub)
        if too_new(sub):
            shutil.rmtree(path)
            continue
        for file in os.listdir(path):
            if file.endswith(".xml"):
                full = os.path.join(path, file)
                text = open(full, encoding="utf-8").read()
                open(full, "w", encoding="utf-8").write(rewrite(text, sub.startswith("values"), known, renamed))
    return package, res


def main():
    out, framework = sys.argv[1], sys.argv[2]
    known = framework_attrs(framework)
    aars = [p for p in open(os.path.join(out, "aars.txt")).read().strip().split(os.pathsep) if p]
    packages, res_dirs, renamed = [], [], set()
    for aar in aars:
        package, res = unpack(aar, out, known, renamed)
        packages.append(package)
        if res:
            res_dirs.append(res)
    extra = os.path.join(out, "aars", "renamed-attrs", "values")
    os.makedirs(extra, exist_ok=True)
    attrs = "".join(f'    <attr name="android_{a}" format="reference|string|color|dimension|boolean|integer|float"/>\n'
                    for a in sorted(renamed))
    open(os.path.join(extra, "attrs.xml"), "w").write(f"<resources>\n{attrs}</resources>\n")
    res_dirs.append(os.path.dirname(extra))
    generated = os.path.join(out, "generated-sources", "r")
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
               "-S", os.path.join(ROOT, "src/main/res")]
    for res in res_dirs:
        command += ["-S", res]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        command += ["-A", os.path.join(ROOT, "src/main/assets")]
    command += ["-I", framework, "--custom-package", APP_PACKAGE, "-J", generated, "-F", os.path.join(out, "resources.ap_")]
    subprocess.run(command, check=True)
    # Library classes read their R fields through their own package's R: each is a subclass of the app's R classes.
    app_r = os.path.join(generated, *APP_PACKAGE.split("."), "R.java")
    text = open(app_r, encoding="utf-8").read().replace("public static final class", "public static class")
    open(app_r, "w", encoding="utf-8").write(text)
    kinds = re.findall(r"public static class (\w+)", text)
    for package in sorted(set(packages) - {APP_PACKAGE}):
        folder = os.path.join(generated, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        body = "".join(f"    public static class {k} extends {APP_PACKAGE}.R.{k} {{}}\n" for k in kinds)
        open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write(
            f"package {package};\n\npublic final class R {{\n{body}}}\n")


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Build step (generate-sources): does what the Android build would do for the AARs.

Unpacks each AAR that maven-dependency-plugin copied to target/aars, puts its classes.jar (and libs/*.jar)
into target/classes, rewrites the parts of its res that Debian's aapt (v1, Android 10) rejects, then runs one
aapt package over src/main/res and every AAR's res: R for com.turkiye.turkiye, com.brireza and each AAR
package goes to target/generated-sources/r, the resource table to target/app.ap_ (read by Robolectric).
It also links src/main/java, less the files named in the pom's <exclude> list, into target/java-src (the
source root javac and kotlinc compile), so that an excluded file stays out even when another file names it.
Usage: prepare_android.py FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
CLASSES = os.path.join(TARGET, "classes")
EXTRA_PACKAGES = ["com.brireza"]
NEW_API = re.compile(r"-v(\d+)$")


def extract_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.namelist():
            if entry.endswith(".class") and not entry.startswith("META-INF/"):
                jar.extract(entry, dest)


def values_text(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def fix_values(text, macros):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", text)
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"<item\s+name=\"android:lStar\">[^<]*</item>", "", text)

    def styleable(m):
        seen, out = set(), []
        for attr in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", m.group(2), re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name == "android:lStar":
                a, name = '<attr name="android_lStar"/>', "android_lStar"
            elif name.startswith("android:"):
                a = re.sub(r'\s+format="[^"]*"', "", a)
            if name not in seen:
                seen.add(name)
                out.append(a)
        return m.group(1) + "\n".join(out) + "</declare-styleable>"
    return re.sub(r"(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>", styleable, text, flags=re.S)


def names_in(folder):
    """(type, name) of each resource a res folder defines."""
    kind = os.path.basename(folder).split("-")[0]
    found = set()
    for f in os.listdir(folder):
        if kind != "values":
            found.add((kind, f.split(".")[0]))
            continue
        for m in re.finditer(r"<(\w[\w-]*)\s+(?:type=\"(\w+)\"\s+)?name=\"([^\"]+)\"",
                             values_text(os.path.join(folder, f))):
            tag, typ, name = m.groups()
            if tag in ("item", "style", "string", "color", "dimen", "bool", "integer", "attr", "declare-styleable",
                       "array", "string-array", "integer-array", "plurals", "drawable", "fraction"):
                found.add((typ or tag, name))
    return found


def fix_res(res):
    macros = {}
    for f in glob.glob(res + "/values*/*.xml"):
        for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", values_text(f)):
            macros[m.group(1)] = m.group(2).strip()
    kept, dropped = set(), set()
    for folder in sorted(glob.glob(res + "/*")):
        qualifiers = os.path.basename(folder).split("-")
        api = next((int(q[1:]) for q in qualifiers if re.fullmatch(r"v\d+", q)), 0)
        if api >= 30:
            dropped |= {(os.path.basename(folder).split("-")[0], n) for n in names_in(folder)}
            shutil.rmtree(folder)
            continue
        kept |= {(qualifiers[0], n) for n in names_in(folder)}
        for f in glob.glob(folder + "/*.xml"):
            text = values_text(f)
            new = fix_values(text, macros) if qualifiers[0] == "values" else text
            if qualifiers[0] != "values":
                new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
                new = new.replace('"@id/', '"@+id/')
                new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
            if new != text:
                with open(f, "w", encoding="utf-8") as out:
                    out.write(new)
    stubs = []
    for folder_kind, (typ, name) in sorted(dropped):
        if (folder_kind, (typ, name)) in kept:
            continue
        if folder_kind == "values":
            stubs.append(f'<item type="{typ}" name="{name}" format="string"></item>' if typ not in
                         ("style", "attr", "declare-styleable") else "")
        else:
            os.makedirs(f"{res}/{folder_kind}", exist_ok=True)
            path = f"{res}/{folder_kind}/{name}.xml"
            with open(path, "w") as out:
                out.write('<shape xmlns:android="http://schemas.android.com/apk/res/android"/>'
                          if folder_kind == "drawable" else
                          '<View xmlns:android="http://schemas.android.com/apk/res/android"/>')
    os.makedirs(res + "/values", exist_ok=True)
    with open(res + "/values/zz_stubs.xml", "w") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n<attr name="android_lStar" format="float"/>\n'
                  + "\n".join(s for s in stubs if s) + "\n</resources>\n")


def stage_sources():
    src, staged = os.path.join(BASE, "src", "main", "java"), os.path.join(TARGET, "java-src")
    excluded = set(re.findall(r"<exclude>([^<]+)</exclude>", values_text(BASE + "/pom.xml")))
    shutil.rmtree(staged, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), src)
            if rel not in excluded:
                os.makedirs(os.path.dirname(os.path.join(staged, rel)), exist_ok=True)
                os.symlink(os.path.join(folder, f), os.path.join(staged, rel))


def main():
    framework = sys.argv[1]
    stage_sources()
    res_dirs = []
    for aar in sorted(glob.glob(TARGET + "/aars/*.aar")):
        out = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
        stamp = out + "/.done"
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(out + "/res"):
                fix_res(out + "/res")
            open(stamp, "w").close()
        for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
            if os.path.exists(jar):
                extract_jar(jar, CLASSES)
        package = re.search(r'package="([^"]+)"', values_text(out + "/AndroidManifest.xml")).group(1)
        if os.path.isdir(out + "/res") and package not in EXTRA_PACKAGES:
            EXTRA_PACKAGES.append(package)
            res_dirs.append(out + "/res")
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", BASE + "/src/main/AndroidManifest.xml",
           "-I", framework, "-J", gen, "-F", TARGET + "/app.ap_", "--extra-packages", ":".join(EXTRA_PACKAGES),
           "-S", BASE + "/src/main/res"]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(BASE + "/src/main/assets"):
        cmd += ["-A", BASE + "/src/main/assets"]
    sys.exit(subprocess.run(cmd).returncode)


if __name__ == "__main__":
    main()

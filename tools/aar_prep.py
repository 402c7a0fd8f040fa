#!/usr/bin/env python3
"""Unpack the project's AAR dependencies and run aapt once for app + AAR resources.

Called by exec-maven-plugin (phase generate-sources) after maven-dependency-plugin:build-classpath
wrote two lists of resolved AAR files (includeTypes=aar):
  --main-list  AARs in scope compile/runtime  -> classes go to target/classes (compile + test classpath)
  --all-list   AARs in every scope (test too) -> those not in main-list go to target/test-classes

For every AAR (in Maven's resolution order) it
  * extracts classes.jar and libs/*.jar and copies their classes into the output folder,
  * extracts res/ (and assets/) to <work>/<aar-name>/ and reads the package from AndroidManifest.xml,
then runs ONE aapt call:
  aapt package -f -m --auto-add-overlay -J <r-dir> -M <app manifest>
       -S <app res> -S <aar1 res> -S <aar2 res> ...  -A <app assets> [-A <aar assets> ...]
       -I <framework-res.apk> --extra-packages <extra:aar packages> -F <resource apk>
so every AAR package gets an R class with the same final ids as the app's R.
Only the Python standard library is used.
"""
import argparse
import os
import re
import shutil
import struct
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

def read_list(path):
    if not path or not os.path.exists(path):
        return []
    with open(path, encoding="utf-8") as f:
        text = f.read().strip()
    return [p for p in text.split(os.pathsep) if p.strip()] if text else []


def skip_class_entry(name):
    upper = name.upper()
    if name.endswith("/"):
        return True
    if upper.startswith("META-INF/") and (
        upper.endswith(".SF") or upper.endswith(".RSA") or upper.endswith(".DSA")
        or upper == "META-INF/MANIFEST.MF" or upper.startswith("META-INF/VERSIONS/")
    ):
        return True
    return name == "module-info.class"


def copy_jar_contents(jar_path, dest):
    """Copy the entries of a jar into a class folder (like unzip -o, without signatures)."""
    n = 0
    with zipfile.ZipFile(jar_path) as jar:
        for info in jar.infolist():
            if skip_class_entry(info.filename):
                continue
            target = os.path.join(dest, info.filename)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with jar.open(info) as src, open(target, "wb") as out:
                shutil.copyfileobj(src, out)
            n += 1
    return n


ID_TAG = re.compile(r"<id(\s[^>]*?)\s*(/>|>\s*</id>)")


def fix_values_for_aapt1(res):
    """aapt2 accepts <id name="x"/> in values files; Debian's aapt (v1) wants <item type="id" name="x"/>."""
    fixed = 0
    for d in os.listdir(res):
        if not (d == "values" or d.startswith("values-")):
            continue
        for fn in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, fn)
            if not fn.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = ID_TAG.sub(lambda m: '<item type="id"%s/>' % m.group(1), text)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)
                fixed += 1
    return fixed


R_CLASS = re.compile(r"^(.+)/R\$(\w+)$")


def r_field_refs(data):
    """(R class, field) pairs that a class file reads (Fieldref entries of its constant pool)."""
    if data[:4] != b"\xca\xfe\xba\xbe":
        return []
    count = struct.unpack(">H", data[8:10])[0]
    cp = [None] * count
    i, k = 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            cp[k] = data[i + 3:i + 3 + length].decode("utf-8", "replace")
            i += 3 + length
        elif tag in (7, 8, 16, 19, 20):
            cp[k] = struct.unpack(">H", data[i + 1:i + 3])[0] if tag == 7 else None
            i += 3
        elif tag in (9, 10, 11, 12):
            cp[k] = (tag,) + struct.unpack(">HH", data[i + 1:i + 5])
            i += 5
        elif tag in (3, 4, 17, 18):
            i += 5
        elif tag in (5, 6):
            i += 9
            k += 1
        elif tag == 15:
            i += 4
        else:
            return []
        k += 1
    refs = []
    for e in cp:
        if isinstance(e, tuple) and e[0] == 9:
            cls = cp[cp[e[1]]]
            name = cp[cp[e[2]][1]]
            if R_CLASS.match(cls):
                refs.append((cls, name))
    return refs


def check_r_references(jars, symbols_file, r_packages):
    """Every <aar package>.R.<type>.<name> read by AAR classes must exist in the generated R."""
    have = set()
    with open(symbols_file, encoding="utf-8") as f:
        for line in f:
            parts = line.split()
            if len(parts) >= 3:
                have.add((parts[1], parts[2]))
    missing = set()
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if not n.endswith(".class"):
                    continue
                for cls, field in r_field_refs(z.read(n)):
                    pkg, rtype = R_CLASS.match(cls).groups()
                    pkg = pkg.replace("/", ".")
                    if pkg == "android":
                        continue
                    if pkg not in r_packages:
                        missing.add("%s (no R generated for %s)" % (cls, pkg))
                    elif (rtype, field) not in have:
                        missing.add("%s.%s" % (cls.replace("/", "."), field))
    return sorted(missing)


def unpack_aar(aar, work):
    """Extract what the build needs from one AAR; return a dict describing it."""
    name = os.path.basename(aar)
    if name.endswith(".aar"):
        name = name[:-4]
    out = os.path.join(work, name)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    jars = []
    with zipfile.ZipFile(aar) as z:
        for info in z.infolist():
            fn = info.filename
            if fn.endswith("/"):
                continue
            wanted = (
                fn in ("classes.jar", "AndroidManifest.xml", "R.txt")
                or (fn.startswith("libs/") and fn.endswith(".jar"))
                or fn.startswith("res/")
                or fn.startswith("assets/")
            )
            if not wanted:
                continue
            target = os.path.join(out, fn)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with z.open(info) as src, open(target, "wb") as dst:
                shutil.copyfileobj(src, dst)
            if fn == "classes.jar" or fn.startswith("libs/"):
                jars.append(target)
    package = None
    manifest = os.path.join(out, "AndroidManifest.xml")
    if os.path.exists(manifest):
        package = ET.parse(manifest).getroot().get("package")
    res = os.path.join(out, "res")
    assets = os.path.join(out, "assets")
    has_res = os.path.isdir(res) and any(files for _, _, files in os.walk(res))
    if has_res:
        fix_values_for_aapt1(res)
    has_assets = os.path.isdir(assets) and any(files for _, _, files in os.walk(assets))
    # The AAR's classes reference <package>.R only if its R.txt lists symbols (an AAR without R.txt
    # is treated as needing one).
    r_txt = os.path.join(out, "R.txt")
    needs_r = has_res or not os.path.exists(r_txt) or os.path.getsize(r_txt) > 0
    return {"name": name, "jars": jars, "package": package, "needs_r": needs_r,
            "res": res if has_res else None, "assets": assets if has_assets else None}


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--main-list", required=True)
    ap.add_argument("--all-list", required=True)
    ap.add_argument("--work", required=True, help="folder for unpacked AARs")
    ap.add_argument("--classes", required=True, help="main class output folder")
    ap.add_argument("--test-classes", required=True, help="test class output folder")
    ap.add_argument("--aapt", default="aapt")
    ap.add_argument("--framework", required=True, help="framework-res.apk for aapt -I")
    ap.add_argument("--manifest", required=True)
    ap.add_argument("--res", action="append", default=[], help="app res folder (repeatable, highest priority first)")
    ap.add_argument("--assets", action="append", default=[])
    ap.add_argument("--extra-packages", default="", help="':'-separated packages that also get an R class")
    ap.add_argument("--r-dir", required=True)
    ap.add_argument("--apk", required=True)
    ap.add_argument("--min-sdk", default=None, help="passed to aapt --min-sdk-version if set")
    ap.add_argument("--no-r-check", action="store_true",
                    help="skip checking that the R fields read by AAR classes were generated")
    args = ap.parse_args()

    main_aars = read_list(args.main_list)
    all_aars = read_list(args.all_list)
    main_set = set(main_aars)
    test_aars = [a for a in all_aars if a not in main_set]

    os.makedirs(args.work, exist_ok=True)
    os.makedirs(args.classes, exist_ok=True)
    os.makedirs(args.test_classes, exist_ok=True)
    shutil.rmtree(args.r_dir, ignore_errors=True)   # no stale R.java of a removed AAR
    os.makedirs(args.r_dir)

    app_package = ET.parse(args.manifest).getroot().get("package")
    packages = [p for p in args.extra_packages.split(":") if p]
    res_dirs = list(args.res)
    asset_dirs = [a for a in args.assets if os.path.isdir(a)]
    report = []
    main_jars = []

    for scope, aars, dest in (("main", main_aars, args.classes), ("test", test_aars, args.test_classes)):
        for aar in aars:
            info = unpack_aar(aar, args.work)
            n = sum(copy_jar_contents(j, dest) for j in info["jars"])
            if scope == "main":
                main_jars.extend(info["jars"])
            if info["res"] and scope == "main":
                res_dirs.append(info["res"])
            if info["assets"] and scope == "main":
                asset_dirs.append(info["assets"])
            pkg = info["package"]
            if scope == "main" and info["needs_r"] and pkg and pkg != app_package and pkg not in packages:
                packages.append(pkg)
            if scope == "test" and info["res"]:
                print("aar_prep: WARNING test-scope AAR %s has res/ (not merged)" % info["name"], file=sys.stderr)
            report.append("%-5s %-38s %-40s classes=%-5d res=%-3s R=%s" % (
                scope, info["name"], pkg or "-", n, "yes" if info["res"] else "no",
                "yes" if info["needs_r"] and scope == "main" else "no"))

    cmd = [args.aapt, "package", "-f", "-m", "--auto-add-overlay",
           "-J", args.r_dir, "-M", args.manifest]
    for r in res_dirs:
        cmd += ["-S", r]
    for a in asset_dirs:
        cmd += ["-A", a]
    cmd += ["-I", args.framework]
    if args.min_sdk:
        cmd += ["--min-sdk-version", args.min_sdk]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    cmd += ["-F", args.apk, "--output-text-symbols", args.work]

    with open(os.path.join(args.work, "aar-report.txt"), "w", encoding="utf-8") as f:
        f.write("\n".join(report) + "\n\n" + " ".join(cmd) + "\n")
    print("aar_prep: %d main AAR(s), %d test-only AAR(s), %d res folder(s), R for %d extra package(s)"
          % (len(main_aars), len(test_aars), len(res_dirs), len(packages)))
    rc = subprocess.call(cmd)
    if rc != 0:
        print("aar_prep: aapt failed (exit %d): %s" % (rc, " ".join(cmd)), file=sys.stderr)
        return rc
    if not args.no_r_check:
        missing = check_r_references(main_jars, os.path.join(args.work, "R.txt"),
                                     set(packages) | {app_package})
        if missing:
            print("aar_prep: AAR classes read R fields that were not generated (wrong AAR versions?):\n  "
                  + "\n  ".join(missing), file=sys.stderr)
            return 2
    return 0


if __name__ == "__main__":
    sys.exit(main())

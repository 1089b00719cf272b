#!/usr/bin/env python3
"""Android build step run by Maven (generate-sources): what Gradle's Android plugin would do.

Puts each AAR's classes on Maven's class paths, makes R for com.example and for every library
package with resources (Debian's aapt), and writes the config through which Robolectric finds
the manifest and the compiled resources.
Usage: android_resources.py <project dir> <target dir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"

project, target = (os.path.abspath(arg) for arg in sys.argv[1:3])
manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
res_root = os.path.join(target, "aar-res")
shutil.rmtree(res_root, ignore_errors=True)

res_dirs, packages = [os.path.join(project, "src", "main", "res")], []
for kind, classes in (("main", "classes"), ("test", "test-classes")):
    for aar in sorted(glob.glob(os.path.join(target, "aar", kind, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as archive:
            entries = archive.namelist()
            for jar_name in [entry for entry in entries if entry.endswith(".jar")]:
                archive.extract(jar_name, os.path.join(target, "aar-classes", name))
                with zipfile.ZipFile(os.path.join(target, "aar-classes", name, jar_name)) as jar:
                    jar.extractall(os.path.join(target, classes))
            if not any(entry.startswith("res/") and not entry.endswith("/") for entry in entries):
                continue
            package = re.search(r'package="([^"]+)"', archive.read("AndroidManifest.xml").decode()).group(1)
            out = os.path.join(res_root, name)
            archive.extractall(out, [entry for entry in entries if entry.startswith("res/")])
        for xml in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            with open(xml, encoding="utf-8") as source:
                text = source.read()
            # aapt v1 knows neither the aapt2-only <id name="x"/> nor API 31's android:lStar.
            text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            text = "\n".join(line for line in text.split("\n") if "android:lStar" not in line)
            with open(xml, "w", encoding="utf-8") as sink:
                sink.write(text)
        res_dirs.append(os.path.join(out, "res"))
        packages.append(package)

r_dir = os.path.join(target, "generated-sources", "r")
resources_ap = os.path.join(target, "android", "resources.ap_")
os.makedirs(r_dir, exist_ok=True)
os.makedirs(os.path.dirname(resources_ap), exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK_RES, "-J", r_dir, "-F", resources_ap,
           "--extra-packages", ":".join(sorted(set(packages)))]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)

config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as config:
    config.write(f"android_merged_manifest={manifest}\n"
                 f"android_resource_apk={resources_ap}\n"
                 "android_custom_package=com.example\n")

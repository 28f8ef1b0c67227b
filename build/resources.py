#!/usr/bin/env python3
"""Android side of the build, run by Maven in generate-sources from the project root.

Unpacks the library AARs (classes into target/classes, resources into target/aar), converts the
support-library AAR to AndroidX with Jetify.java, compiles src/main/res with every library's res
through aapt into target/app.ap_, writes R for the app, for app and app.progress and for each
library package, and writes the test_config.properties that Robolectric reads.
"""
import glob, os, re, shutil, subprocess, zipfile

APP = "com.belteza.duaulmasnoon"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = "target"
GEN = T + "/generated-sources/r"
SUPPORT_LIBRARIES = ["appintro"]


def jetify(aar):
    os.makedirs(T + "/jetified", exist_ok=True)
    out = T + "/jetified/" + os.path.basename(aar)
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(aar):
        jars = os.pathsep.join(glob.glob(T + "/jetifier/*.jar"))
        subprocess.run(["java", "--class-path", jars, "build/Jetify.java", aar, out], check=True)
    return out


def fix_res(res):
    """Rewrites what aapt 1 does not read in newer library resources."""
    for folder in os.listdir(res):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
            continue
        for name in glob.glob(os.path.join(res, folder, "*.xml")):
            text = original = open(name, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr (format="[^"]*" )?(name="android:[^"]+")( format="[^"]*")?', r"<attr \2", text)
                text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != original:
                open(name, "w", encoding="utf-8").write(text)


def unpack():
    shutil.rmtree(T + "/aar", ignore_errors=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(T + "/aars/*.aar")):
        name = os.path.basename(aar)[:-4]
        if name in SUPPORT_LIBRARIES:
            aar = jetify(aar)
        folder = T + "/aar/" + name
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(folder)
        for jar in [folder + "/classes.jar"] + glob.glob(folder + "/libs/*.jar"):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as archive:
                    archive.extractall(T + "/classes",
                                       [n for n in archive.namelist() if not n.startswith("META-INF/MANIFEST")])
        manifest = open(folder + "/AndroidManifest.xml", encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(folder + "/res"):
            fix_res(folder + "/res")
            res_dirs.append(folder + "/res")
    return res_dirs, packages


def write_r(packages):
    path = GEN + "/" + APP.replace(".", "/") + "/R.java"
    source = open(path, encoding="utf-8").read().replace("public static final class", "public static class")
    open(path, "w", encoding="utf-8").write(source)
    kinds = re.findall(r"public static class (\w+)", source)
    for package in sorted(set(packages + ["app", "app.progress"]) - {APP}):
        folder = GEN + "/" + package.replace(".", "/")
        os.makedirs(folder, exist_ok=True)
        body = "".join("    public static class %s extends %s.R.%s {}\n" % (k, APP, k) for k in kinds)
        open(folder + "/R.java", "w").write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    res_dirs, packages = unpack()
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
               "-I", FRAMEWORK, "-S", "src/main/res", "-J", GEN, "-F", T + "/app.ap_"]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    write_r(packages)
    config = T + "/test-classes/com/android/tools"
    os.makedirs(config, exist_ok=True)
    root = os.getcwd()
    open(config + "/test_config.properties", "w").write(
        "android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/%s/app.ap_\n"
        "android_custom_package=%s\n" % (root, root, T, APP))


main()

#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AAR libraries, links the app's and the libraries'
resources with aapt2 so that every resource keeps the id the shipped R classes give it, copies the sources
that are built (all but those listed in not-yet-built.txt) and writes Robolectric's test config."""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PKG = 'com.cyvilix.mangawave'
SHIPPED_R = ['src/main/java/com/cyvilix/mangawave/R.java', 'src/main/java/androidx/viewpager/R.java']
SOURCE_DIRS = ['src/main/java', 'stubs/android']


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('failed: %s\n%s%s' % (' '.join(cmd[:3]), r.stdout, r.stderr))


def unpack_aars():
    """Each AAR's classes go into target/classes; its res and manifest package are returned."""
    libs = []
    aar_dir = os.path.join(T, 'aars')
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        out = os.path.join(T, 'aar', name[:-4])
        marker = os.path.join(out, '.done')
        if not os.path.exists(marker):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            libdir = os.path.join(out, 'libs')
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for e in z.namelist():
                            if e.startswith('META-INF/') and re.search(r'\.(SF|RSA|DSA|EC)$|MANIFEST\.MF$', e):
                                continue
                            if e.endswith('/') or e == 'module-info.class':
                                continue
                            z.extract(e, os.path.join(T, 'classes'))
            open(marker, 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        libs.append((name[:-4], pkg, res if os.path.isdir(res) and os.listdir(res) else None))
    return libs


HIGH_API = re.compile(r'-v(\d+)$')


def rewrite_res(src, dst):
    """Copies a library's res in a form Debian's aapt2 (API 29 framework) reads: no folders for API 30 and up,
    macros inlined, android:lStar (API 31) declared locally."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        m = HIGH_API.search(folder)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            for _ in range(3):
                text = re.sub(r'@macro/([\w.]+)', lambda mm: macros[mm.group(1)], text)
            text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            open(os.path.join(dst, folder, f), 'w', encoding='utf-8').write(text)


def stable_ids():
    lines = []
    for r in SHIPPED_R:
        kind = None
        for line in open(os.path.join(ROOT, r), encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.match(r'\s*public static int (\S+) = (\d+);', line)
            if m and kind != 'styleable':
                name = m.group(1)
                if kind == 'style' and name[0].isupper():
                    name = name.replace('_', '.')
                lines.append('%s:%s/%s = 0x%08x' % (APP_PKG, kind, name, int(m.group(2))))
    path = os.path.join(T, 'stable-ids.txt')
    open(path, 'w').write('\n'.join(sorted(set(lines))) + '\n')
    return path


def link(libs):
    flat = os.path.join(T, 'flat')
    os.makedirs(flat, exist_ok=True)
    overlays, packages = [], []
    for name, pkg, res in libs:
        if pkg != APP_PKG and pkg not in packages:
            packages.append(pkg)
        if not res:
            continue
        out = os.path.join(flat, name + '.zip')
        if not os.path.exists(out):
            fixed = os.path.join(T, 'libres', name)
            shutil.rmtree(fixed, ignore_errors=True)
            rewrite_res(res, fixed)
            run('aapt2', 'compile', '--dir', fixed, '-o', out)
        overlays.append(out)
    app = os.path.join(flat, 'app.zip')
    if os.path.exists(app):
        os.remove(app)
    run('aapt2', 'compile', '--dir', os.path.join(ROOT, 'src/main/res'), '-o', app)
    overlays.append(app)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt2', 'link', '-o', os.path.join(T, 'resources.ap_'), '-I', FRAMEWORK,
           '--manifest', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '--java', gen,
           '--auto-add-overlay', '--no-version-vectors', '--stable-ids', stable_ids(),
           '--extra-packages', ':'.join(packages)]
    for o in overlays:
        cmd += ['-R', o]
    run(*cmd)
    for r in SHIPPED_R:
        os.remove(os.path.join(gen, r[len('src/main/java/'):]))


def copy_sources():
    out = os.path.join(T, 'generated-sources', 'app')
    shutil.rmtree(out, ignore_errors=True)
    left_out = set()
    for line in open(os.path.join(ROOT, 'not-yet-built.txt'), encoding='utf-8'):
        line = line.split('#')[0].strip()
        if line:
            left_out.add(line)
    for d in SOURCE_DIRS:
        base = os.path.join(ROOT, d)
        for dirpath, _, files in os.walk(base):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), ROOT)
                if rel in left_out or not f.endswith(('.java', '.kt')):
                    continue
                dest = os.path.join(out, os.path.relpath(os.path.join(dirpath, f), base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy(os.path.join(dirpath, f), dest)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(ROOT, 'src/main/assets')
    if not os.path.isdir(assets):
        assets = os.path.join(T, 'assets')
        os.makedirs(assets, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=%s\n' % APP_PKG)


if __name__ == '__main__':
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    link(unpack_aars())
    copy_sources()
    test_config()

#!/usr/bin/env python3
"""Finds which files of src/main/java compile, and writes the build's lists in pom.xml.

The pom keeps files that don't compile yet out of the build: javac's <excludes> in the java-compile
execution and kotlinc's <sourceDirs> include list. This tool compiles a candidate set with the same
class path as Maven (kotlinc first, reading only the candidate Java files, then javac), drops every
file that has an error, and repeats until the rest compiles; then it writes both lists.

  tools/buildset.py                 # candidates: the files built now, plus every other file
  tools/buildset.py --only-current  # check the files built now (no new ones)
  tools/buildset.py --try A.java B.kt  # the files built now plus these
  tools/buildset.py --dry-run ...   # print, write nothing

Needs a `mvn compile` (or `mvn test`) run first: it reads target/cp.txt, target/aars and the R
classes that aapt generated.
"""
import argparse, glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs/src/main/java')
POM = os.path.join(ROOT, 'pom.xml')
TARGET = os.path.join(ROOT, 'target')
KOTLIN = '2.2.21'
M2 = os.path.expanduser('~/.m2/repository')


def rel(p):
    return os.path.relpath(p, SRC)


def all_sources():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith('.java') or f.endswith('.kt'):
                out.append(rel(os.path.join(d, f)))
    return sorted(out)


def read_pom():
    p = open(POM, encoding='utf-8').read()
    ex = re.search(r'(<excludes>\n)(.*?)(\s*</excludes>)', p, re.S)
    excl = re.findall(r'<exclude>([^<]+)</exclude>', ex.group(2))
    kt = re.findall(r'<sourceDir>\$\{project.basedir\}/src/main/java/([^<]+)</sourceDir>', p)
    return p, excl, kt


def write_pom(p, java_in, kt_in, everything):
    java_out = sorted(f for f in everything if f.endswith('.java') and f not in java_in)
    ex = ''.join(f'                <exclude>{f}</exclude>\n' for f in java_out)
    p = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + ex.rstrip('\n') + m.group(2), p, flags=re.S)
    kd = '                <!-- stand-ins for outside code that can\'t be had (stubs/): always built -->\n' \
        '                <sourceDir>${project.basedir}/stubs/src/main/java</sourceDir>\n'
    kd += ''.join(f'                <sourceDir>${{project.basedir}}/src/main/java/{f}</sourceDir>\n' for f in sorted(kt_in))
    p = re.sub(r'(<sourceDirs>\n).*?(\s*</sourceDirs>)', lambda m: m.group(1) + kd.rstrip('\n') + m.group(2), p, flags=re.S)
    open(POM, 'w', encoding='utf-8').write(p)


def classpath():
    cp = [l for l in open(os.path.join(TARGET, 'cp.txt')).read().strip().split(':') if l.endswith('.jar')]
    cp += glob.glob(os.path.join(TARGET, 'aars/*/classes.jar')) + glob.glob(os.path.join(TARGET, 'aars/*/libs/*.jar'))
    rdir = os.path.join(TARGET, 'buildset/r')
    stamp = os.path.join(rdir, '.stamp')
    rsrc = glob.glob(os.path.join(TARGET, 'generated-sources/aapt-r/**/*.java'), recursive=True)
    if not os.path.exists(stamp) or any(os.path.getmtime(f) > os.path.getmtime(stamp) for f in rsrc):
        os.makedirs(rdir, exist_ok=True)
        subprocess.run(['javac', '-nowarn', '-d', rdir, '-cp', ':'.join(cp)] + rsrc, check=True)
        open(stamp, 'w').close()
    return cp + [rdir]


def kotlinc_cp():
    jars = []
    for g, a in [('org/jetbrains/kotlin', 'kotlin-compiler-embeddable'), ('org/jetbrains/kotlin', 'kotlin-stdlib'),
                 ('org/jetbrains/kotlin', 'kotlin-script-runtime'), ('org/jetbrains/kotlin', 'kotlin-reflect'),
                 ('org/jetbrains/kotlin', 'kotlin-daemon-embeddable')]:
        jars.append(f'{M2}/{g}/{a}/{KOTLIN}/{a}-{KOTLIN}.jar')
    jars += glob.glob(f'{M2}/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar')[:1]
    jars += sorted(glob.glob(f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar'))[-1:]
    jars += sorted(glob.glob(f'{M2}/org/jetbrains/annotations/*/annotations-*.jar'))[-1:]
    plugin = f'{M2}/org/jetbrains/kotlin/kotlin-serialization-compiler-plugin-embeddable/{KOTLIN}/kotlin-serialization-compiler-plugin-embeddable-{KOTLIN}.jar'
    missing = [j for j in jars + [plugin] if not os.path.exists(j)]
    if missing:
        for a in ['kotlin-compiler-embeddable', 'kotlin-serialization-compiler-plugin-embeddable', 'kotlin-script-runtime', 'kotlin-reflect', 'kotlin-daemon-embeddable']:
            subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact=org.jetbrains.kotlin:{a}:{KOTLIN}'], cwd=ROOT)
        return kotlinc_cp()
    return jars, plugin


ERR = re.compile(r'^(?:e: (?:file://)?)?([^:\s]+\.(?:java|kt)):(\d+)(?::\d+)?:? (?:error: )?(.*)$')


def errors_by_file(out):
    bad = {}
    for line in out.splitlines():
        m = ERR.match(line)
        if m and (line.startswith('e: ') or ': error:' in line):
            f = os.path.realpath(os.path.join(ROOT, m.group(1)))
            if f.startswith(SRC + '/'):
                bad.setdefault(rel(f), []).append(line)
    return bad


def stubs(ext):
    return [os.path.join(d, f) for d, _, fs in os.walk(STUBS) for f in fs if f.endswith(ext)]


def run_kotlinc(kt, java, cp, out):
    jars, plugin = kotlinc_cp()
    with tempfile.NamedTemporaryFile('w', suffix='.args', delete=False) as a:
        a.write('\n'.join(['-d', out, '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn',
                           '-Xplugin=' + plugin, '-Xnullability-annotations=@android.annotation:warn', '-cp', ':'.join(cp)] +
                          [os.path.join(SRC, f) for f in kt + java] + stubs('.kt') + stubs('.java')))
    r = subprocess.run(cwd=ROOT, args=['java', '-Xmx3g', '-cp', ':'.join(jars), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + a.name],
                       capture_output=True, text=True)
    os.unlink(a.name)
    return r.returncode, r.stdout + r.stderr


def run_javac(java, cp, out):
    with tempfile.NamedTemporaryFile('w', suffix='.args', delete=False) as a:
        a.write('\n'.join(['-d', out, '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
                           '-proc:none', '-sourcepath', os.path.join(TARGET, 'no-sourcepath'), '-cp', ':'.join(cp)] +
                          [os.path.join(SRC, f) for f in java] + stubs('.java')))
    r = subprocess.run(['javac', '-J-Xmx3g', '@' + a.name], cwd=ROOT, capture_output=True, text=True)
    os.unlink(a.name)
    return r.returncode, r.stdout + r.stderr


def fixpoint(java, kt, cp, log):
    java, kt = set(java), set(kt)
    work = os.path.join(TARGET, 'buildset')
    while True:
        kout = os.path.join(work, 'kotlin')
        subprocess.run(['rm', '-rf', kout])
        while kt or stubs('.kt'):
            rc, out = run_kotlinc(sorted(kt), sorted(java), cp, kout)
            stub_errors = [l for l in out.splitlines() if 'stubs/src/main/java' in l and 'error' in l]
            if stub_errors:
                log('errors in stubs/ (fix them first):\n' + '\n'.join(stub_errors[:20]))
                sys.exit(2)
            bad = errors_by_file(out)
            badkt = {f for f in bad if f.endswith('.kt')}
            for f in sorted(badkt):
                log(f'kotlin: out {f}: {bad[f][0][-160:]}')
            kt -= badkt
            if rc == 0:
                break
            if not badkt:
                log('kotlinc failed with no file to blame:\n' + out[-3000:])
                sys.exit(2)
        jout = os.path.join(work, 'java')
        subprocess.run(['rm', '-rf', jout])
        os.makedirs(jout)
        rc, out = run_javac(sorted(java), cp + [kout], jout)
        bad = errors_by_file(out)
        stub_errors = [l for l in out.splitlines() if 'stubs/src/main/java' in l and 'error' in l]
        if stub_errors:
            log('errors in stubs/ (fix them first):\n' + '\n'.join(stub_errors[:20]))
            sys.exit(2)
        for f in sorted(bad):
            log(f'java: out {f}: {bad[f][0][-160:]}')
        if rc == 0:
            return java, kt
        if not bad:
            log('javac failed with no file to blame:\n' + out[-3000:])
            sys.exit(2)
        java -= set(bad)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--only-current', action='store_true')
    ap.add_argument('--try', nargs='*', default=None, dest='tryfiles')
    ap.add_argument('--dry-run', action='store_true')
    ap.add_argument('--keep-out', nargs='*', default=[], help='files never to bring in')
    a = ap.parse_args()
    everything = all_sources()
    p, excl, ktin = read_pom()
    excl = set(excl)
    cur_java = {f for f in everything if f.endswith('.java') and f not in excl}
    cur_kt = {f for f in ktin if f in everything}
    if a.only_current:
        java, kt = cur_java, cur_kt
    elif a.tryfiles is not None:
        t = {rel(os.path.abspath(f)) if os.path.exists(f) else f for f in a.tryfiles}
        java, kt = cur_java | {f for f in t if f.endswith('.java')}, cur_kt | {f for f in t if f.endswith('.kt')}
    else:
        java = {f for f in everything if f.endswith('.java')}
        kt = {f for f in everything if f.endswith('.kt')}
    java -= set(a.keep_out)
    kt -= set(a.keep_out)
    cp = classpath()
    java, kt = fixpoint(java, kt, cp, lambda s: print(s, flush=True))
    print(f'compiles: {len(java)} java (was {len(cur_java)}), {len(kt)} kotlin (was {len(cur_kt)})')
    for f in sorted((cur_java | cur_kt) - (java | kt)):
        print('dropped:', f)
    for f in sorted((java | kt) - (cur_java | cur_kt)):
        print('added:', f)
    if not a.dry_run:
        write_pom(p, java, kt, everything)


if __name__ == '__main__':
    main()

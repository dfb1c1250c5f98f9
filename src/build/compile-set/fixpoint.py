#!/usr/bin/env python3
"""Which first-commit Java files compile together? Run from a checkout's root after `mvn -o -q generate-sources`.
Drops files with errors and retries until none fail. Writes target/fix-good.txt (the set) and
target/fix-errors.txt (every error of the first round, the useful list of gaps).
Usage: python3 src/build/compile-set/fixpoint.py [--write-pom]   (--write-pom: put the set into pom.xml)"""
import subprocess, sys, re, os
if not os.path.exists('target/cpc.txt'):
    subprocess.run('mvn -o -q -B dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/cpc.txt', shell=True, check=True)
cp = open('target/cpc.txt').read().strip() + ':target/classes'
# first-commit files and stubs are both candidates: a stub that uses a first-commit file that is out waits too
cur = set(subprocess.run("find src/main/java stubs -name '*.java'", shell=True, capture_output=True, text=True).stdout.split())
allstubs = [f for f in cur if f.startswith('stubs/')]
out = 'target/fix-out'
rnd = 0
while True:
    rnd += 1
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    open('target/fix-files.txt', 'w').write('\n'.join(sorted(cur)) + '\n')
    r = subprocess.run(['javac', '-J-Xmx4g', '-d', out, '-cp', cp, '-sourcepath', 'target/generated-sources/r',
                        '-implicit:class', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-encoding', 'UTF-8', '--release', '17', '@target/fix-files.txt'], capture_output=True, text=True)
    bad = set(re.findall(r'^((?:src/main/java|stubs)/\S+\.java):\d+: error', r.stderr, flags=re.M))
    stubbad = set(re.findall(r'^(target/\S+\.java):\d+: error', r.stderr, flags=re.M))
    print(f'round {rnd}: {len(cur)} files, {len(bad)} with errors, {r.stderr.count(": error")} errors', flush=True)
    if rnd == 1:
        open('target/fix-errors.txt', 'w').write(r.stderr)
    if stubbad:
        print('ERRORS IN generated files (fix these first):', *sorted(stubbad), sep='\n  ')
        print('\n'.join(l for l in r.stderr.splitlines() if l.startswith('target/'))[:4000])
        sys.exit(1)
    if r.returncode == 0 or not bad:
        if r.returncode != 0: print(r.stderr[-3000:])
        break
    cur -= bad
open('target/fix-good.txt', 'w').write('\n'.join(sorted(cur)) + '\n')
print(len([f for f in cur if f.startswith('src/')]), 'first-commit files and', len([f for f in cur if f.startswith('stubs/')]), 'of', len([f for f in allstubs]), 'stub files compile; list in target/fix-good.txt; first-round errors in target/fix-errors.txt')
if '--write-pom' in sys.argv:
    subprocess.run([sys.executable, os.path.join(os.path.dirname(__file__), 'genset.py'), 'target/fix-good.txt'], check=True)

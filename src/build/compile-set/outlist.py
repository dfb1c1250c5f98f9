#!/usr/bin/env python3
"""Print the README's 'still out' list: first-commit files not in the compile sets, by package, with the
missing symbols their first-round errors name. Run from a checkout root after fixpoint.py."""
import os, re, collections, subprocess
good = set(l.strip() for l in open('/tmp/fix-good-main.txt') if l.strip())
pom = open('pom.xml').read()
kts = set('src/main/java/' + k for k in re.findall(r'<sourceDir>\$\{project.basedir\}/src/main/java/(\S+\.kt)</sourceDir>', pom))
allf = subprocess.run("find src/main/java -name '*.java' -o -name '*.kt'", shell=True, capture_output=True, text=True).stdout.split()
out = [f for f in allf if f not in good and f not in kts]
errs = open('/tmp/fix-errors-main.txt').read().splitlines()
need = collections.defaultdict(collections.Counter)
cur = None
for i, l in enumerate(errs):
    m = re.match(r'^(src/main/java/\S+)\.java:\d+: error: (.*)', l)
    if m:
        cur = m.group(1)
        pkg = os.path.dirname(cur)[len('src/main/java/'):].replace('/', '.')
        mm = re.search(r'package (\S+) does not exist', m.group(2))
        if mm: need[pkg][mm.group(1)] += 1
        continue
    mm = re.match(r'\s+symbol:\s+(class|variable|method) (\S+)', l)
    if mm and cur:
        pkg = os.path.dirname(cur)[len('src/main/java/'):].replace('/', '.')
        need[pkg][mm.group(2).split('(')[0]] += 1
bypkg = collections.Counter(os.path.dirname(f)[len('src/main/java/'):].replace('/', '.') for f in out)
print(f'{len(out)} of {len(allf)} files under src/main/java (the first commit\'s and the outer classes written since) are still out of the build. By package: files out, then the')
print('missing classes, members or packages that their compile errors name most (the rest wait on those files):\n')
for pkg in sorted(bypkg):
    top = ', '.join(k for k, _ in need[pkg].most_common(4)) or 'files of this set that are out'
    print(f'- `{pkg}` ({bypkg[pkg]}): {top}')

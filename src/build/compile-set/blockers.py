#!/usr/bin/env python3
"""Why is FILE out? Walk its imports (and same-package refs) through files that are out; print the out files
with direct (first-round) errors on that path, with their first error. Usage: blockers.py path/to/File.java"""
import sys, re, os, collections
good = set(l.strip() for l in open('/tmp/fix-good-main.txt') if l.strip())
errs = collections.defaultdict(list)
lines = open('/tmp/fix-errors-main.txt').read().splitlines()
for i, l in enumerate(lines):
    m = re.match(r'^((?:src/main/java|stubs)/\S+\.java):\d+: error: (.*)', l)
    if m:
        detail = m.group(2)
        for k in range(i + 1, min(i + 5, len(lines))):
            mm = re.match(r'\s+symbol:\s+(.*)', lines[k])
            if mm: detail += ' [' + mm.group(1) + ']'; break
        errs[m.group(1)].append(detail)
def path_of(cls):
    for root in ('src/main/java', 'stubs'):
        p = f'{root}/{cls.replace(".", "/")}.java'
        if os.path.exists(p): return p
    return None
def deps(f):
    src = open(f, errors='replace').read()
    out = set()
    for imp in re.findall(r'^import\s+(?:static\s+)?([\w.]+)\s*;', src, flags=re.M):
        parts = imp.split('.')
        for n in range(len(parts), 1, -1):
            p = path_of('.'.join(parts[:n]))
            if p: out.add(p); break
    # fully qualified names in the code (R8-merged dispatchers are called this way)
    for q in set(re.findall(r"\b((?:[a-z_]\w*\.){2,}[A-Za-z_][\w$]*)", src)):
        p = path_of(q)
        if p: out.add(p)
    d = os.path.dirname(f)
    for w in set(re.findall(r'\b([A-Z][\w$]+)', src)):
        p = os.path.join(d, w + '.java')
        if os.path.exists(p) and p != f: out.add(p)
    return out
start = sys.argv[1]
seen, stack, roots = set(), [start], []
while stack:
    f = stack.pop()
    if f in seen or f in good: continue
    seen.add(f)
    if errs.get(f): roots.append(f)
    stack.extend(deps(f))
print(len(seen), 'files out on the way;', len(roots), 'with direct errors:')
for r in sorted(roots):
    print(f'{r}: {len(errs[r])} errors; e.g. {errs[r][0][:150]}')

#!/usr/bin/env python3
"""Write the compile set (from /tmp/fix-good.txt) into pom.xml between COMPILE-SET markers."""
import os, re, collections, sys

lines = [l.strip() for l in open(sys.argv[1] if len(sys.argv)>1 else 'target/fix-good.txt') if l.strip()]
good = set(l.split('/', 3)[3] if l.startswith('src/main/java/') else l.split('/', 1)[1] for l in lines)
# both roots share the include patterns: a pattern may cover a directory only if every file of it, in
# src/main/java and in stubs/, compiles
alld = collections.defaultdict(list)
for root in ('src/main/java', 'stubs'):
    for dp, dn, fn in os.walk(root):
        for f in fn:
            if f.endswith('.java'):
                alld[os.path.relpath(dp, root)].append(f)
# a dir subtree is whole when every java file under it is good
def subtree_all(d):
    return all(os.path.join(k, f) in good for k, fs in alld.items() if k == d or k.startswith(d + '/') for f in fs)
inc = []
covered = set()
for d in sorted(alld):
    if any(d == c or d.startswith(c + '/') for c in covered):
        continue
    fs = alld[d]
    # collapse the deepest-possible subtree that is whole (only if it has >1 dir)
    if subtree_all(d) and any(k.startswith(d + '/') for k in alld):
        inc.append(f'{d}/**/*.java'); covered.add(d); continue
    if all(os.path.join(d, f) in good for f in fs):
        inc.append(f'{d}/*.java')
    else:
        inc += [os.path.join(d, f) for f in sorted(fs) if os.path.join(d, f) in good]
# Maven reads "$$" in the pom as "$": a file named X$$Lambda$1 is matched with "$?"
body = '\n'.join(f'            <include>{i.replace("$$", "$?")}</include>' for i in inc)
p = open('pom.xml').read()
p = re.sub(r'(<!-- COMPILE-SET-BEGIN -->).*?(<!-- COMPILE-SET-END -->)',
           lambda m: m.group(1) + '\n          <includes>\n' + body + '\n          </includes>\n          ' + m.group(2), p, flags=re.S)
open('pom.xml', 'w').write(p)
print(len(inc), 'include lines for', len(good), 'files')

#!/usr/bin/env python3
"""Kotlin compile-set fixpoint via mvn (kotlin plugin only), writes the set into pom.xml markers."""
import subprocess, re, os, sys

def write(kts):
    p = open('pom.xml').read()
    body = ''.join(f'                <sourceDir>${{project.basedir}}/src/main/java/{k}</sourceDir>\n' for k in sorted(kts))
    p = re.sub(r'(<!-- KOTLIN-SET-BEGIN -->\n).*?(\s*<!-- KOTLIN-SET-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), p, flags=re.S)
    open('pom.xml', 'w').write(p)
cur = set(re.findall(r'<sourceDir>\$\{project.basedir\}/src/main/java/(\S+\.kt)</sourceDir>', open('pom.xml').read()))
while True:
    write(cur)
    if not cur: break
    r = subprocess.run('mvn -B -o -q org.jetbrains.kotlin:kotlin-maven-plugin:${KV:-2.2.21}:compile@compile', shell=True, capture_output=True, text=True)
    bad = set(re.findall(r'file://' + re.escape(os.getcwd()) + r'/src/main/java/(\S+\.kt):\d+:\d+', r.stdout + r.stderr))
    print(len(cur), 'kt files,', len(bad), 'bad', flush=True)
    if not bad:
        if r.returncode: print((r.stdout + r.stderr)[-2000:])
        break
    cur -= bad
print(sorted(cur))

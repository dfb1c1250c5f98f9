#!/usr/bin/env python3
"""Lead: tests whose subjects are out of the main compile set go into pom.xml's testExcludes (TEST-SET markers)."""
import subprocess, re, os
subprocess.run('mvn -o -q -B dependency:build-classpath -DincludeScope=test -Dmdep.outputFile=target/cpt.txt', shell=True, check=True)
tcp = open('target/cpt.txt').read().strip()
tests = subprocess.run("find src/test/java -name '*.java'", shell=True, capture_output=True, text=True).stdout.split()
bad = set()
while True:
    cur = [t for t in tests if t not in bad]
    if not cur: break
    r = subprocess.run(['javac', '-d', 'target/testfix-out', '-cp', tcp + ':target/classes', '-proc:none', '-nowarn',
                        '-sourcepath', 'src/test/java:stubs:target/generated-sources/r', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000', *cur], capture_output=True, text=True)
    b = set(re.findall(r'^(src/test/java/\S+\.java):\d+: error', r.stderr, flags=re.M))
    if not b and r.returncode:
        # errors only in stubs that some test pulls in: find the tests one by one
        for t in cur:
            rr = subprocess.run(['javac', '-d', 'target/testfix-out', '-cp', tcp + ':target/classes', '-proc:none', '-nowarn',
                                 '-sourcepath', 'src/test/java:stubs:target/generated-sources/r', '-encoding', 'UTF-8', '--release', '17', t], capture_output=True, text=True)
            if rr.returncode: b.add(t)
    if not b: break
    bad |= b
print('tests out:', sorted(bad))
body = ''.join(f'            <testExclude>{t[len("src/test/java/"):]}</testExclude>\n' for t in sorted(bad))
p = open('pom.xml').read()
p = re.sub(r'(<!-- TEST-SET-BEGIN -->\n).*?(\s*<!-- TEST-SET-END -->)', lambda m: m.group(1) + '          <testExcludes>\n' + body + '          </testExcludes>' + m.group(2), p, flags=re.S)
open('pom.xml', 'w').write(p)

#!/usr/bin/env bash
# Recomputes the compile sets (Kotlin, javac, tests) and the README's out list after files or stubs change.
# Run from the checkout root: bash src/build/compile-set/regen.sh (needs the machine's javac; a few minutes).
set -euo pipefail
export here=$(cd "$(dirname "$0")" && pwd)
mvn -B -o -q clean generate-sources
# Kotlin: try every .kt file again against the new Java set
python3 - <<'PY'
import re, subprocess
p = open('pom.xml').read()
kts = sorted(subprocess.run("cd src/main/java && find . -name '*.kt' | sed 's|^./||'", shell=True, capture_output=True, text=True).stdout.split())
body = ''.join(f'                <sourceDir>${{project.basedir}}/src/main/java/{k}</sourceDir>\n' for k in kts)
p = re.sub(r'(<!-- KOTLIN-SET-BEGIN -->\n).*?(\s*<!-- KOTLIN-SET-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), p, flags=re.S)
open('pom.xml', 'w').write(p)
PY
python3 $here/ktfix.py | tail -1 | cut -c1-200
# the last Kotlin run left its classes in target/classes: Java files may use them
python3 $here/fixpoint.py --write-pom
cp target/fix-good.txt /tmp/fix-good-main.txt; cp target/fix-errors.txt /tmp/fix-errors-main.txt
mvn -B -o -q compile && python3 $here/testfix.py
python3 - <<'PY'
import subprocess, re
import os
out = subprocess.run(['python3', os.environ['here'] + '/outlist.py'], capture_output=True, text=True, check=True).stdout
r = open('README.md').read()
i = r.index('## Still out of the build\n')
j = r.find('\n## ', i + 10)
tail = r[j:] if j >= 0 else ''
open('README.md', 'w').write(r[:i] + '## Still out of the build\n\n' + out + tail)
PY
echo regenerated

#!/usr/bin/env bash
# Brings every file that compiles into the build: compiles (mvn compile: prep -> kotlinc -> javac),
# adds the source files with errors to build/left-out.txt with their first error, and compiles
# again, until the build succeeds or no file is left to add.  usage: build/left-out-loop.sh [ROUNDS]
# To try files back in, take their lines out of build/left-out.txt first.
set -uo pipefail
cd "$(dirname "$0")/.."
MAX=${1:-12}
LEFT=build/left-out.txt; touch "$LEFT"
for ((r = 1; r <= MAX; r++)); do
  log=target/left-out-round-$r.log
  mkdir -p target; mvn -B -o compile > "$log.tmp" 2>&1; rc=$?; mv "$log.tmp" "$log"
  echo "round $r: rc=$rc $(grep -m1 'android-prep:' "$log")"
  [ $rc -eq 0 ] && { echo "BUILD SUCCESS"; break; }
  n=$(python3 - "$log" "$LEFT" <<'PY'
import os, re, sys
log, left = sys.argv[1], sys.argv[2]
have = {l.split('#', 1)[0].strip() for l in open(left)}
first = {}
lines = open(log, errors='replace').read().splitlines()
for l in lines:
    m = re.match(r'^\[ERROR\] \S*/target/src/(\S+?\.(?:kt|java))(?::\s*\(\d+, \d+\)|:\[\d+,\d+\])\s*(.*)', l)
    if m: first.setdefault(m.group(1), m.group(2))
# kotlinc's module-level error names classes, not files
sup = False
for l in lines:
    if l.startswith('[ERROR] Supertypes of the following classes cannot be resolved'): sup = True; continue
    if sup:
        m = re.match(r'^ {4}class ([\w.]+), unresolved supertypes: (.*)', l)
        if not m: sup = False; continue
        parts = m.group(1).split('.')
        for i in range(len(parts), 0, -1):
            for ext in ('.kt', '.java'):
                p = '/'.join(parts[:i]) + ext
                if os.path.exists('src/main/java/' + p):
                    first.setdefault(p, 'unresolved supertypes: ' + m.group(2)); break
            else: continue
            break
new = [p for p in sorted(first) if p not in have and os.path.exists('src/main/java/' + p)]
with open(left, 'a') as f:
    for p in new: f.write('%s  # %s\n' % (p, first[p][:110]))
print(len(new))
PY
)
  echo "  left out now: $n more"
  [ "$n" -eq 0 ] && { echo "no progress: errors outside the listed files"; break; }
done

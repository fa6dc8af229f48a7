#!/usr/bin/env bash
# Copies the parts of src/main/java that the build compiles, and stubs/, to <builddir>/build-src.
# usage: parts.sh <basedir> <builddir> "<parts>" "<excludes>"
#   parts: paths under src/main/java (folders or files, globs allowed), whitespace- or comma-separated
#   excludes: globs matched against those paths (e.g. **/*.2.kt)
set -euo pipefail
BASE=$1; OUT=$2/build-src; PARTS=${3//,/ }; EXCL=${4//,/ }
shopt -s globstar nullglob
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
files=()
for p in $PARTS; do
  for m in $p; do
    if [ -d "$m" ]; then files+=("$m"/**/*.kt "$m"/**/*.java); else files+=("$m"); fi
  done
done
read -r -a excl <<< "$(set -f; echo $EXCL)"
for f in "${files[@]}"; do
  f=${f#./}; skip=
  for e in "${excl[@]}"; do [[ $f == $e ]] && { skip=1; break; }; done
  [ -z "$skip" ] && [ -f "$f" ] && cp --parents "$f" "$OUT/"
done
[ -d "$BASE/stubs" ] && cp -r "$BASE/stubs/." "$OUT/"
echo "parts: $(find "$OUT" -type f | wc -l) source files in $OUT"

#!/usr/bin/env bash
# Copies src/main/java into target/included-sources, leaving out the files listed in
# src/build/excluded-sources.txt (paths relative to src/main/java, one a line, # comments).
# The list holds the sources that do not compile yet; it only shrinks.
#   $1 = project basedir   $2 = build directory (target)
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?target}
SRC="$BASE/src/main/java"; OUT="$TARGET/included-sources"; LIST="$BASE/src/build/excluded-sources.txt"
rm -rf "$OUT"; mkdir -p "$OUT"
(cd "$SRC" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$TARGET/all-sources.txt"
if [ -f "$LIST" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LIST" | sort -u > "$TARGET/excluded-sources.txt"
else
  : > "$TARGET/excluded-sources.txt"
fi
comm -23 "$TARGET/all-sources.txt" "$TARGET/excluded-sources.txt" > "$TARGET/included-sources.txt"
tar -C "$SRC" -cf - -T "$TARGET/included-sources.txt" | tar -C "$OUT" -xf -
echo "sources: $(wc -l < "$TARGET/included-sources.txt") of $(wc -l < "$TARGET/all-sources.txt") files in the build"

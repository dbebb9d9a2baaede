#!/usr/bin/env bash
# Unpack AARs, put their jars on the compile output dirs, compile + link resources with aapt2.
#   $1 = project basedir   $2 = build directory (target)
# Inputs : target/aar-files/*.aar       (copy-dependencies, scope compile)
#          target/aar-test-files/*.aar  (copy-dependencies, test-only AARs e.g. androidx.test:monitor)
#          src/main/res, src/main/AndroidManifest.xml, src/main/stable-ids/*.txt (optional)
# Outputs: target/aar/<aar>/{classes.jar,libs,res,AndroidManifest.xml}
#          target/classes       <- classes of every compile AAR (so kotlinc, javac and surefire see them)
#          target/test-classes  <- classes of every test-only AAR
#          target/generated-sources/r/**/R.java  (app package + every library package)
#          target/resources.ap_                  (binary resources + manifest, for Robolectric)
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?target}
AAPT2=${AAPT2:-aapt2}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$AAPT2" >/dev/null || { echo "aapt2 not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

extract() {  # extract <zip> <destdir> [entries...]: unzip if present (fast), else the JDK's jar tool
  local zip dest=$2; zip=$(readlink -f "$1"); shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest"; else (cd "$dest" && "$JAR" xf "$zip" "$@"); fi
}

AAR_DIR="$TARGET/aar"; WORK="$TARGET/aapt2"; GEN="$TARGET/generated-sources/r"
rm -rf "$AAR_DIR" "$WORK" "$GEN"; mkdir -p "$AAR_DIR" "$WORK/compiled" "$GEN"
# the output dirs start empty, so no class left from an earlier build stands in for a source left out
rm -rf "$TARGET/classes" "$TARGET/test-classes"
mkdir -p "$TARGET/classes" "$TARGET/test-classes"

# 1. AAR -> classes.jar (+ libs/*.jar) -> output dirs; keep res/ and manifest for aapt2
for kind in main test; do
  src="$TARGET/aar-files"; out="$TARGET/classes"
  [ $kind = test ] && { src="$TARGET/aar-test-files"; out="$TARGET/test-classes"; }
  [ -d "$src" ] || continue
  for aar in "$src"/*.aar; do
    d="$AAR_DIR/$(basename "$aar" .aar)"
    [ -d "$d" ] && continue                  # already unpacked as a compile AAR
    extract "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$out"
    done
    # keep META-INF/*.kotlin_module (kotlinc needs them to see top-level functions such as core-ktx's)
    rm -f "$out/META-INF/MANIFEST.MF"
    [ $kind = test ] && rm -rf "$d/res"      # test-only AARs: classes only
  done
done

# 1b. optional: drop <attr name="android:X"/> references to framework attributes that the -I framework
#     lacks (API-29 framework-res.apk has no android:lStar, used by androidx.core >= 1.7 in
#     declare-styleable ColorStateListItem). The R.styleable.*_android_X index then does not exist.
for attr in ${DROP_ANDROID_ATTRS:-}; do
  grep -rl --include='values*.xml' "name=\"android:$attr\"" "$AAR_DIR" 2>/dev/null | while read -r f; do
    echo "android-resources: dropping android:$attr from ${f#"$AAR_DIR"/}" >&2
    sed -i "/<attr name=\"android:$attr\"\/>/d" "$f"
  done
done

# 1c. Debian's aapt2 knows no <macro> resources: expand them in place
for d in "$AAR_DIR"/*/res; do
  grep -rqs '<macro' "$d" && python3 "$BASE/src/build/expand-macros.py" "$d"
done

# 2. aapt2 compile: one archive per AAR, then the app (last = wins overlays)
R_ARGS=()
for d in "$AAR_DIR"/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$WORK/compiled/$name.zip"
    R_ARGS+=(-R "$WORK/compiled/$name.zip")
  fi
done
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$WORK/compiled/app.zip"
R_ARGS+=(-R "$WORK/compiled/app.zip")

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)
# the project's other packages that import an R of their own: the same ids as the app's R
EXTRA_PACKAGES=com.garvevik.mtools.core:com.garvevik.mtools.signup:com.garvevik.mtools.bookingsdk:com.garvevik.mtools.map:com.garvevik.mtools.hailing.appcommon:com.garvevik.mtoolsbranding:de.valvidex.render
# pinned ids: the numeric resource ids written in the code keep their values (one file per part)
STABLE=()
if compgen -G "$BASE/src/main/stable-ids/*.txt" >/dev/null; then
  cat "$BASE"/src/main/stable-ids/*.txt | sed -e 's/#.*//' -e '/^[[:space:]]*$/d' > "$WORK/stable-ids.txt"
  STABLE=(--stable-ids "$WORK/stable-ids.txt")
fi

# 3. aapt2 link: resource apk + R.java for the app and for every library package
# the app's assets (bundled fonts and the like) go into the resource apk, where Robolectric finds them
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
"$AAPT2" link -o "$TARGET/resources.ap_" \
  -I "$FRAMEWORK" \
  "${ASSETS[@]}" \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay \
  --no-version-vectors \
  "${STABLE[@]}" \
  --emit-ids "$WORK/ids.txt" \
  --output-text-symbols "$WORK/R.txt" \
  --java "$GEN" \
  --extra-packages "$EXTRA_PACKAGES" \
  "${R_ARGS[@]}"

# 4. one R.java per library package, with only that library's symbols (from its R.txt) and the final ids
declare -A RTXT=()
for d in "$AAR_DIR"/*/; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [[ ":$EXTRA_PACKAGES:" != *":$pkg:"* ]] && RTXT[$pkg]+="$d/R.txt "
done
for pkg in "${!RTXT[@]}"; do
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" -v missfile="$WORK/r-missing.txt" -f "$BASE/src/build/r-java.awk" "$WORK/R.txt" ${RTXT[$pkg]} > "$out"
done
# kotlinc finds top-level functions through META-INF/*.kotlin_module; two AARs with the same module
# name would overwrite each other in target/classes
dups=$(for d in "$AAR_DIR"/*/; do [ -f "$d/classes.jar" ] && unzip -Z1 "$d/classes.jar" 2>/dev/null; done | grep '^META-INF/.*\.kotlin_module$' | sort | uniq -d || true)
[ -z "$dups" ] || echo "android-resources: WARNING: duplicate kotlin_module names: $dups" >&2
echo "android-resources: $(( ${#R_ARGS[@]} / 2 )) resource sets linked; R.java for $APP_PKG + ${#RTXT[@]} library packages"

#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied every AAR
# to target/aar-files/<artifactId>-<version>.aar; explodes each into target/aars/<artifactId>-<version>/.
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes. Every class path Maven
#     builds holds target/classes (kotlinc and kapt see it because the pom moves Kotlin's own
#     output to target/kotlin-classes: kotlin-maven-plugin drops its output dir from its class path);
#  2. links app + AAR resources with Debian's aapt (v1) against the API 29 framework-res.apk,
#     writing R.java for the app and for every AAR package (--extra-packages), compiled here into
#     target/classes, and the resource APK target/resources.ap_ that Robolectric (binary mode) loads.
set -euo pipefail
TARGET="$1"; APP_PKG="$2"; FRAMEWORK="$3"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
AARS="$TARGET/aars"; CLASSES="$TARGET/classes"; RGEN="$TARGET/r-src"
STAMP="$TARGET/aar-prepare.stamp"
mkdir -p "$CLASSES" "$RGEN"

mkdir -p "$AARS"
for d in "$AARS"/*/; do   # drop AARs no longer in the dependency set
  [ -d "$d" ] && [ ! -f "$TARGET/aar-files/$(basename "$d").aar" ] && rm -rf "$d" && rm -f "$STAMP"
done
for f in "$TARGET"/aar-files/*.aar; do
  n="$(basename "$f" .aar)"
  if [ ! -d "$AARS/$n" ]; then
    unzip -qo "$f" -d "$AARS/$n"
    # aapt v1 compatibility of values written for aapt2:
    #  <id name="x"/>                          -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> inside a styleable -> <attr name="android:alpha"/>
    #  @id/x used before the @+id/x that defines it (material >= 1.3) -> declare every id up front
    if [ -d "$AARS/$n/res" ]; then
      find "$AARS/$n/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;' {} +
      ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$AARS/$n/res" --include='*.xml' | sed 's|@+id/||' | sort -u || true)
      if [ -n "$ids" ]; then
        mkdir -p "$AARS/$n/res/values"
        { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
          for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$AARS/$n/res/values/aapt1-ids.xml"
      fi
    fi
  fi
done

# Skip when nothing changed since last run (AAR set, manifest, res).
if [ -f "$STAMP" ] && [ -f "$TARGET/resources.ap_" ] && [ -f "$CLASSES/${APP_PKG//.//}/R.class" ] && \
   [ -z "$(find "$AARS" "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$0" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

res_args=(); pkgs=()
for d in "$AARS"/*/; do
  d="${d%/}"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$CLASSES" >/dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$CLASSES" >/dev/null 2>&1; done
  has_res=""; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && has_res=1
  [ -n "$has_res" ] && res_args+=(-S "$d/res")
  # an R class for every AAR that has resources or whose code uses R (non-empty R.txt)
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$RGEN"; mkdir -p "$RGEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${ASSETS[@]}" \
  --extra-packages "$extra" \
  -J "$RGEN" -F "$TARGET/resources.ap_"
{ set +x; } 2>/dev/null
# ~40 R.java files of ~2 MB each: compile them once here (7 s) instead of making kotlinc, kapt
# and javac parse 70 MB of source on every build. Constants inline from class files as well.
javac -nowarn -encoding UTF-8 --release 8 -d "$CLASSES" $(find "$RGEN" -name R.java)
touch "$STAMP"

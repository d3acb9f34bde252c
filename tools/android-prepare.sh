#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths
# (target/classes for main AARs, target/test-classes for test ones) and runs Debian's aapt (v1)
# over the app's res + every AAR's res.
# Usage: android-prepare.sh <basedir> <build-dir> <source-manifest> <application-id>
# Outputs: <build-dir>/AndroidManifest.xml (package = application id, class names absolute,
#          ${applicationId} filled in), <build-dir>/resources.ap_, <build-dir>/generated-sources/r
set -euo pipefail
BASEDIR=$1; BUILD=$2; SRC_MANIFEST=$3; APPID=$4
MANIFEST=$BUILD/AndroidManifest.xml
FILES=$BUILD/aar-files          # copied .aar files: main/ and test/, in repository layout
AARS=$BUILD/aars                # one directory per AAR: main/<g>/<a>/<v>/, test/...
GEN=$BUILD/generated-sources/r  # R.java files
APK=$BUILD/resources.ap_        # compiled resources + manifest + assets, for Robolectric
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Library classes replaced by sources of this build (stubs/libs), never unpacked:
# overscroll-decor-android 1.1.1's helper takes AndroidX types (stand-in in stubs/libs).
EXCLUDES=(me/everything/android/ui/overscroll/OverScrollDecoratorHelper.class)

x() { # extract zip $1 into dir $2, less EXCLUDES (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -o -q "$1" -d "$2" -x "${EXCLUDES[@]}"
  else (cd "$2" && jar xf "$1" && rm -f "${EXCLUDES[@]}"); fi
}

for kind in main test; do
  case $kind in main) CLASSES=$BUILD/classes ;; test) CLASSES=$BUILD/test-classes ;; esac
  [ -d "$FILES/$kind" ] || continue
  while IFS= read -r aar; do
    rel=${aar#"$FILES/$kind/"}; dest=$AARS/$kind/${rel%.aar}
    if [ ! -f "$dest/.unpacked" ] || [ "$aar" -nt "$dest/.unpacked" ] || [ ! -d "$CLASSES" ]; then
      rm -rf "$dest"; x "$aar" "$dest"
      for j in "$dest/classes.jar" "$dest"/libs/*.jar; do [ -f "$j" ] && x "$(cd "$(dirname "$j")" && pwd)/$(basename "$j")" "$CLASSES"; done
      touch "$dest/.unpacked"
    fi
  done < <(find "$FILES/$kind" -name '*.aar' | sort)
done

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# aapt is skipped when nothing is newer than the apk
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$SRC_MANIFEST" "$AARS/main" "$0" -newer "$APK" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

# The "merged" manifest, as the Android build writes it: package = application id, relative class
# names made absolute against the source package (the R package), ${applicationId} filled in.
RPKG=$(tr '\n' ' ' < "$SRC_MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
[ -n "$RPKG" ] || { echo "no package= in $SRC_MANIFEST" >&2; exit 1; }
sed -E -z -e "s/(<manifest[^>]*package=\")[^\"]*\"/\1$APPID\"/" \
       -e "s/(android:(name|targetActivity|parentActivityName|backupAgent|manageSpaceActivity)=\")\./\1$RPKG./g" \
       -e "s/\\\$\{applicationId\}/$APPID/g" \
       "$SRC_MANIFEST" > "$MANIFEST"
grep -q "package=\"$APPID\"" "$MANIFEST" || { echo "could not set package=$APPID in $MANIFEST (put package= on the <manifest> line)" >&2; exit 1; }

ARGS=(); EXTRA=("$APPID")
# the app's res first: with aapt v1 the left-most -S wins
[ -d "$BASEDIR/src/main/res" ] && ARGS+=(-S "$BASEDIR/src/main/res")
while IFS= read -r m; do
  d=$(dirname "$m")
  pkg=$(tr '\n' ' ' < "$m" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then ARGS+=(-S "$d/res"); fi
  # an R class for every library whose R.txt is not empty, as the Android build does
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then EXTRA+=("$pkg"); fi
done < <(find "$AARS/main" -name AndroidManifest.xml | sort)
[ -d "$BASEDIR/src/main/assets" ] && ARGS+=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  --custom-package "$RPKG" \
  --extra-packages "$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" \
  "${ARGS[@]}" \
  -F "$APK"

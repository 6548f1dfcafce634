#!/bin/bash
# Unpacks the AARs copied to $1, adds their classes to target/classes, and runs Debian's aapt to make
# R.java for com.ralterix.poc and for each library package, plus the resource package Robolectric loads.
set -e
AAR=$1; TARGET=$2; BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$TARGET/generated-sources/r; ROBO=$TARGET/robolectric
mkdir -p "$GEN" "$TARGET/classes" "$ROBO"
RES_ARGS=(); PACKAGES=()
for f in "$AAR"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$f" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$TARGET/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" -A "$BASE/src/main/assets" \
  "${RES_ARGS[@]}" -I "$FRAMEWORK" -J "$GEN" -F "$ROBO/resources.ap_" --extra-packages "$EXTRA"
# Robolectric reads the compiled resources and the manifest through this file on the test class path.
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$ROBO/resources.ap_
android_custom_package=com.ralterix.poc
PROPS

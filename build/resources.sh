#!/usr/bin/env bash
# Puts every AAR's classes on the class path (target/classes) and runs Debian's aapt over the
# app's and the libraries' resources: R for each package, and the resource APK that Robolectric
# reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  [ -d "$T/aars/$n" ] || unzip -qo "$a" -d "$T/aars/$n"
done
for d in $T/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.apk 2> >(grep -v 'libpng' >&2)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.caldelia.tagitams
PROPS

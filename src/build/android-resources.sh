#!/usr/bin/env bash
# Build step: puts each AAR's classes.jar on the class path and makes R for the app and the AARs
# with Debian's aapt (the AARs' resources are packed beside the app's, as a Gradle build would).
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
unpack() { # $1 aar, $2 classes dir
  local d=$T/aar-res/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  # aapt reads <item type="id"> where newer AARs write <id>
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for f in $T/aar/*.aar; do unpack "$f" $T/classes; done
for f in $T/aar-test/*.aar; do unpack "$f" $T/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets \
  "${res[@]}" -I $FW --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.game.sdk
PROPS

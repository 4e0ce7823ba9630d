#!/usr/bin/env bash
# Makes R and the resource package that Robolectric loads, with Debian's aapt, from
# src/main/res and the res of each unpacked AAR; puts each AAR's classes.jar on the class path.
set -euo pipefail
cd "$(dirname "$0")"
t=target
r=${R_OUT:-$t/generated-sources/r}
mkdir -p $t/classes $t/aar-classes $r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt 1 reads ids as <item type="id">
    find "$d" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd $t/aar-classes && unzip -qo "../../$j" -x 'META-INF/*' 2>/dev/null || true)
    done; }
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
cp -r $t/aar-classes/. $t/classes/
pkgs+=(com.dalvavex.sdk.live.widget com.calnenix.mobile.analytics)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $r ${extra:+--extra-packages "$extra"} \
  -F ${APK_OUT:-$t/resources.ap_}
[ -n "${R_OUT:-}" ] || cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.cmic.supersim
P

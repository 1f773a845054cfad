#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR's classes into target/classes,
# gathers the assets (the app's own plus the npm scripts the page loads), and has aapt make R
# and the resource package from the app's res and every AAR's res.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/assets/vendor" "$t/test-classes/com/android/tools"
res_args=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d="$t/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d node_modules ] || npm install --no-audit --no-fund --silent
cp -r src/main/assets/. "$t/assets/"
cp node_modules/proj4/dist/proj4.js node_modules/h3-js/dist/h3-js.umd.js node_modules/mgrs/dist/mgrs.js "$t/assets/vendor/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A "$t/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.brarenia.coordinates
PROPS

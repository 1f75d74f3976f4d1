#!/usr/bin/env bash
# Build step (called by pom.xml): puts the AARs' classes on the class path, links the app's resources
# with the AARs' against Debian's framework-res.apk, writes R for every package, and tells Robolectric
# where the linked resources are.
# Arguments: target dir, framework-res.apk, local Maven repository.
set -euo pipefail
target=$1; framework=$2
root=$(pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for a in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qqo "$a" -d "$d"; }
done
res_args=(); pkgs="com.pridador.app.base:com.solnorix.hyena"
for d in "$target"/aar/*/; do
  case "$d" in *androidx.test*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  [ -f "$d/classes.jar" ] && { unzip -qqo "$d/classes.jar" -d "$out" -x "META-INF/*" >/dev/null 2>&1 || [ $? = 11 ]; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x 'META-INF/*'; done
  case "$d" in *androidx.test*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$pkgs" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.gartavan.app
PROPS

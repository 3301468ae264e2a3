#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path, then builds R.java and the
# resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=(); packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$name" in
      androidx.test.*) out="$T/test-classes" ;;
      *) out="$T/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  fi
  case "$name" in androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" -I "$FRAMEWORK" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=net.melsavo.company
PROPS

#!/usr/bin/env bash
# Explodes the AARs that Maven copied, links the app's and their resources with Debian's aapt into
# R.java and the resources apk, puts the AARs' classes on the class path and writes Robolectric's
# test_config.properties. Called by Maven (pom.xml) with the build directory.
set -euo pipefail
target=$(cd "$1" && pwd)
root=$(pwd)
aars="$target/aars"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$root/src/main/assets"

explode() { # explode <aar> <classes dir>
  local name dir
  name=$(basename "$1" .aar)
  dir="$aars/x/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$1")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
  done
  rm -rf "$2/META-INF"
  echo "$dir"
}

res_args=() packages=()
for aar in "$aars"/main/*.aar; do
  dir=$(explode "$aar" "$target/classes")
  if [ -d "$dir/res" ]; then
    # aapt v1 takes no <id name="x"/> tag inside values resources
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$aars"/test/*.aar; do
  [ -f "$aars/main/$(basename "$aar")" ] || explode "$aar" "$target/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.CyraNia.activities
EOF

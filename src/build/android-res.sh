#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks each AAR that Maven copied to target/aars into
# target/aar/<name> and its classes onto the class path (target/classes), then generates the R
# classes (the app's, and each AAR's with --extra-packages) and the resource APK that Robolectric
# reads, with Debian's aapt.
set -euo pipefail
target=$(cd "${1:-target}" && pwd)
shift || true  # further arguments: packages that get an R class too (SDK packages with no R.java)
root=$PWD
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
for f in "$target"/aars/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
  # Debian's aapt reads no <id name=".."/> tag (newer AARs declare ids so): the same id as an item
  [ -d "$d/res/values" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d"/res/values/*.xml
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$target/classes" && jar xf "$j")
  done
done
rm -rf "$target/classes/META-INF"
args=() extra=("$@")
[ -d "$root/src/main/res" ] && args+=(-S "$root/src/main/res")
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra_list=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" ${extra_list:+--extra-packages "$extra_list"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): React Native's Android library is served only inside the npm
# package react-native (under android/, laid out as a Maven repository). It is fetched once into the
# local Maven repository (npm, or the npm registry by curl), checked against its .sha1, and its AAR
# copied to target/aars, where android-res.sh unpacks it like the other AARs. The binary stays out of git.
set -euo pipefail
target=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
repo_root=${2:-$HOME/.m2/repository}
v=0.63.4
repo=$repo_root/com/facebook/react/react-native/$v
aar=$repo/react-native-$v.aar
if [ ! -f "$aar" ]; then
  tmp=$(mktemp -d)
  if command -v npm >/dev/null; then (cd "$tmp" && npm pack -q "react-native@$v" >/dev/null)
  else curl -fsSL -o "$tmp/react-native-$v.tgz" "https://registry.npmjs.org/react-native/-/react-native-$v.tgz"; fi
  tar xzf "$tmp/react-native-$v.tgz" -C "$tmp" "package/android/com/facebook/react/react-native/$v"
  src=$tmp/package/android/com/facebook/react/react-native/$v
  [ "$(sha1sum < "$src/react-native-$v.aar" | cut -c1-40)" = "$(cut -c1-40 "$src/react-native-$v.aar.sha1")" ]
  mkdir -p "$repo" && cp "$src/react-native-$v.aar" "$src/react-native-$v.pom" "$repo/"
  rm -rf "$tmp"
fi
mkdir -p "$target/aars"
out=$target/aars/com.facebook.react.react-native.aar
[ -f "$out" ] && [ "$out" -nt "$aar" ] || cp "$aar" "$out"

#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): React Native's Android library is served only inside the npm
# package react-native (under android/, laid out as a Maven repository). It is fetched once into the
# local Maven repository with npm, checked against its .sha1, and its AAR
# copied to target/aars, where android-res.sh unpacks it like the other AARs. The binary stays out of git.
set -euo pipefail
target=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
repo_root=${2:-$HOME/.m2/repository}
v=0.63.4
repo=$repo_root/com/facebook/react/react-native/$v
aar=$repo/react-native-$v.aar
if [ ! -f "$aar" ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack -q "react-native@$v" >/dev/null)
  tar xzf "$tmp/react-native-$v.tgz" -C "$tmp" "package/android/com/facebook/react/react-native/$v"
  src=$tmp/package/android/com/facebook/react/react-native/$v
  [ "$(sha1sum < "$src/react-native-$v.aar" | cut -c1-40)" = "$(cut -c1-40 "$src/react-native-$v.aar.sha1")" ]
  mkdir -p "$repo" && cp "$src/react-native-$v.aar" "$src/react-native-$v.pom" "$repo/"
  rm -rf "$tmp"
fi
mkdir -p "$target/aars"
out=$target/aars/com.facebook.react.react-native.aar
[ -f "$out" ] && [ "$out" -nt "$aar" ] || cp "$aar" "$out"

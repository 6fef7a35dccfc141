#!/usr/bin/env bash
# aapt v1 (Debian 'aapt', Android 10) : app res + library res -> R.java (app + lib packages) + resources apk
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
AAR=$TARGET/aar
WORK=$TARGET/aapt
rm -rf "$WORK" "$TARGET/generated-sources/r"; mkdir -p "$WORK/libres" "$TARGET/generated-sources/r"
SDIRS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AAR"/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # library needs an R class if it declares resources (R.txt non-empty)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "com.evritia.soccer" ]; then PKGS+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$WORK/libres/$name"
    SDIRS+=(-S "$WORK/libres/$name")
  fi
done
# PITFALL: aapt v1 + API-29 framework-res does not know android:lStar (API 31) -> strip it
grep -rl 'android:lStar' "$WORK/libres" 2>/dev/null | xargs -r sed -i -e '/<attr name="android:lStar"/d' -e 's/ android:lStar="[^"]*"//g'
# PITFALL: aapt v1 does not accept the aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
grep -rl '<id name=' "$WORK/libres" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${SDIRS[@]}" \
  -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" \
  --extra-packages "$EXTRA" --min-sdk-version 24 --target-sdk-version 34 \
  -F "$WORK/resources.ap_"

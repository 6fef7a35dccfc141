#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources. Args: basedir target framework-res.apk
# 1. explode each copied .aar once into target/aar/<g.a-v>/ (classes.jar, res, manifest, R.txt)
# 2. classes.jar contents -> target/aar-classes/main (compile scope) or /test (test-only AARs)
# 3. target/classes and target/test-classes are re-seeded from those EVERY build (hard links):
#    stale app classes (e.g. Hilt's processedrootsentinel) in target/classes would make kapt/Hilt
#    skip generating the component on a non-clean rebuild.
# 4. Kotlin sources -> target/kapt-src (kapt input, the source root), kept Java -> target/kept-java
# 5. aapt -> R.java + resources apk
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
AAR=$TARGET/aar; AC=$TARGET/aar-classes
mkdir -p "$AAR"
explode() { # $1 = aar file, $2 = class output dir
  local f=$1 out=$2 name; name=$(basename "$f" .aar)
  [ -f "$AAR/$name/.done" ] && [ "$AAR/$name/.done" -nt "$f" ] && return 0
  rm -rf "$AAR/$name"; mkdir -p "$AAR/$name" "$out"
  unzip -q -o "$f" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'libs/*.jar' -d "$AAR/$name" 2>/dev/null || true
  if [ -f "$AAR/$name/classes.jar" ]; then unzip -q -o "$AAR/$name/classes.jar" -d "$out"; fi
  for j in "$AAR/$name"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi; done
  touch "$AAR/$name/.done"
}
for f in "$TARGET"/aar-files/main/*.aar; do explode "$f" "$AC/main"; done
for f in "$TARGET"/aar-files/all/*.aar; do
  [ -f "$TARGET/aar-files/main/$(basename "$f")" ] && continue
  explode "$f" "$AC/test"
done
rm -rf "$TARGET/classes" "$TARGET/test-classes"
cp -al "$AC/main" "$TARGET/classes"
if [ -d "$AC/test" ]; then cp -al "$AC/test" "$TARGET/test-classes"; else mkdir -p "$TARGET/test-classes"; fi
# 4. kapt reads a copy of the Kotlin sources only: the kept Dagger/Hilt Java copies share src/main/java
rm -rf "$TARGET/kapt-src" "$TARGET/kept-java"; mkdir -p "$TARGET/kapt-src" "$TARGET/kept-java"
(cd "$BASE/src/main/java" && find . -name '*.kt' -exec cp --parents {} "$TARGET/kapt-src" \; \
  && find . -name '*.java' -exec cp --parents {} "$TARGET/kept-java" \;)
exec bash "$BASE/tools/aapt.sh" "$BASE" "$TARGET" "$FRAMEWORK"

#!/usr/bin/env bash
# Android build steps Maven has no plugin for (no Gradle/AGP), run by exec-maven-plugin in
# generate-sources from the project's root:
#  1. unpack the AARs that maven-dependency-plugin copied; their classes go onto the class path
#  2. compile app + AAR resources with Debian's aapt v1 -> R.java (app + library packages) and a resource apk
#  3. write com/android/tools/test_config.properties for Robolectric's binary resources mode
#  4. link src/main/java, less the files listed in build/left-out.txt, into target/src (the compilers' source root)
set -euo pipefail

T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
GEN_R=$T/generated-sources/aapt
RES_APK=$T/resources.ap_
TEST_CFG_DIR=$T/generated-test-resources/robolectric
# library R classes the code imports, beside the app's own
OWN_PKGS=(com.rich.oauth com.calnovo.sdk.ui com.pelmezo.ktv.player)

# no classes of an earlier build: a file left out since must not resolve against them
rm -rf "$T/classes" "$T/kotlin-classes"
mkdir -p "$T/classes" "$T/test-classes" "$GEN_R" "$TEST_CFG_DIR/com/android/tools"
shopt -s nullglob

unjar() { # $1 = jar, $2 = directory; classes, and of META-INF only Kotlin's *.kotlin_module
  # (kotlinc finds a Kotlin library's top-level functions, e.g. core-ktx's, through them)
  if unzip -Z1 "$1" | grep -q '^META-INF/'; then
    unzip -qo "$1" -x 'META-INF/*' -d "$2"
    if unzip -Z1 "$1" | grep -q '^META-INF/.*\.kotlin_module$'; then unzip -qo "$1" 'META-INF/*.kotlin_module' -d "$2"; fi
  else unzip -qo "$1" -d "$2"; fi
}
unpack() { # $1 = path/X.aar, $2 = directory for its classes
  local aar=$1 out=${1%.aar}
  rm -rf "$out"; mkdir -p "$out"
  unzip -qo "$aar" -d "$out"
  if [ -f "$out/classes.jar" ]; then unjar "$out/classes.jar" "$2"; fi
  for j in "$out"/libs/*.jar; do unjar "$j" "$2"; done
  return 0
}

for aar in $T/aar/*.aar; do unpack "$aar" "$T/classes"; done
# AARs only in test scope (androidx.test:monitor, ... from Robolectric) -> target/test-classes
for aar in $T/aar-test/*.aar; do
  [ -e "$T/aar/$(basename "$aar")" ] && continue
  unpack "$aar" "$T/test-classes"
done

# aapt v1 cannot read three aapt2-only forms found in the AARs' resources:
#   <id name="x"/>                                   -> <item type="id" name="x"/>
#   <attr format="..." name="android:x"/> (styleable) -> <attr name="android:x"/>
#   ="@id/x" naming an id declared later in a layout  -> ="@+id/x"
S_ARGS=(); PKGS=("${OWN_PKGS[@]}")
for d in $T/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    S_ARGS+=(-S "$d/res")
  fi
  # an R class for every library whose R.txt is not empty (as AGP does)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

A_ARGS=(); [ -d src/main/assets ] && A_ARGS=(-A src/main/assets)

rm -rf "$GEN_R"; mkdir -p "$GEN_R"
AAPT=(aapt package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  -S src/main/res "${S_ARGS[@]}"
  "${A_ARGS[@]}"
  --extra-packages "$EXTRA"
  -J "$GEN_R"
  -F "$RES_APK")
echo "${AAPT[*]}" > "$T/aapt-command.txt"
"${AAPT[@]}"

ABS=$(pwd)
cat > "$TEST_CFG_DIR/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$ABS/$RES_APK
android_merged_manifest=$ABS/$MANIFEST
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
CFG

# target/src: every source file of src/main/java but those build/left-out.txt names
rm -rf "$T/src"; mkdir -p "$T/src"
python3 - "$ABS" build/left-out.txt <<'PY'
import os, sys
base, left = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src/main/java'); dst = os.path.join(base, 'target/src')
skip = set()
for line in open(left):
    p = line.split('#', 1)[0].strip()
    if p: skip.add(p)
n = 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel in skip or not f.endswith(('.kt', '.java')):
            continue
        d = os.path.join(dst, os.path.dirname(rel)); os.makedirs(d, exist_ok=True)
        os.symlink(os.path.join(root, f), os.path.join(dst, rel)); n += 1
print('android-prep: %d source files in target/src, %d left out' % (n, len(skip)))
PY

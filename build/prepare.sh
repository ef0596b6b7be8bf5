#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml). Maven puts no AAR or apklib on a class
# path, so this unpacks them: AAR classes go to target/classes, apklib sources to a source root,
# and every library's res/ goes to aapt, which makes R for the app and for each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p src/main/assets $T/classes $T/lib $T/generated-sources/r $T/generated-sources/apklib
res_args=()
packages=(com.selrelio.android)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/lib/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit code 11: the jar holds nothing but META-INF
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d $T/classes || [ $? = 11 ]; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for apklib in $T/aar/*.apklib; do
  [ -f "$apklib" ] || continue
  name=$(basename "$apklib" .apklib)
  dir=$T/lib/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qq -o "$apklib" -d "$dir"
  cp -r "$dir"/src/* $T/generated-sources/apklib/
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# viewpagerindicator's private hasDividerBeforeChildAt clashes with the protected one that
# LinearLayout gained in later Android versions.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  $T/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java 2>/dev/null || true
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# Robolectric reads where the resources are from this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalbetec.loseweight
PROPS

# The native libraries' stand-ins (stubs/native), built for this machine.
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $T/native
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o $T/native/lib$(basename "$c" .c).so "$c" -lm
done

#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes go to target/aar-classes, which the pom adds
# to the class path), then makes R for the app and for every library package that has resources, and the
# resource apk that Robolectric loads, with Debian's aapt linked against its framework-res.apk.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
A=$T/aars
FW=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $T/aar-classes/.done ] || [ -n "$(find $A -name '*.aar' -newer $T/aar-classes/.done)" ]; then
  rm -rf $A/x $T/aar-classes
  mkdir -p $A/x $T/aar-classes
  for f in $A/*.aar; do
    d=$A/x/$(basename $f .aar)
    mkdir -p $d && (cd $d && jar xf $f)
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] && (cd $T/aar-classes && jar xf $j)
    done
  done
  rm -rf $T/aar-classes/META-INF
  # entries dated 1970 would not be copied to target/classes by maven-resources-plugin (it copies only newer files)
  find $T/aar-classes -type f -exec touch {} +
  # core 1.9.0 names android:lStar (API 31), which this aapt does not know; keep the styleable's field by an own attr
  sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' $A/x/core-*/res/values/values.xml
  # and knows ids only in the form <item type="id">
  sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' $A/x/*/res/values/values.xml
  touch $T/aar-classes/.done
fi
res=(-S src/main/res)
pkgs=()
for d in $A/x/*; do
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
# the app's dialogs read the ids title and text (com.like.view.R) and message (ir.tapsell.plus.R) of those libraries
pkgs+=(com.like.view ir.tapsell.plus)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r $T/generated-test-resources/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=ir.welretec.getcooking
P

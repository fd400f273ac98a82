#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, then runs Debian's aapt
# to write R (app and library packages) and the resource APK that Robolectric loads.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d $d ] || [ $f -nt $d ]; then rm -rf $d; unzip -q -o $f -d $d; fi
  if [ "$(basename $d)" = androidx.test.monitor ]; then unzip -q -o $d/classes.jar -d $T/test-classes; continue; fi
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lordavio.game\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties

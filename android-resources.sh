#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied to target/aars, puts their classes into target/classes,
# and runs Debian's aapt over the app's and the libraries' resources: R classes for the app and every library
# package, and the resource APK that Robolectric reads through test_config.properties.
# Run by the pom in generate-sources, from target/: android-resources.sh BASEDIR FRAMEWORK_RES_APK
set -e
base=$1
rm -rf aar generated-sources/r; mkdir -p aar classes generated-sources/r
res=''; pkgs=''
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi; done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -A "$base/src/main/assets" --auto-add-overlay --custom-package com.telvaria.goldspot.android \
  --extra-packages "com.telvaria.mkkgold.android$pkgs" -I "$2" -F app.ap_
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.telvaria.goldspot.android\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/app.ap_" "$base/src/main/assets" > test-classes/com/android/tools/test_config.properties

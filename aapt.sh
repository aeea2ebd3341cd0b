#!/usr/bin/env bash
# Run by Maven in target/: unpacks the AARs' classes into classes/, has Debian's aapt make R for the
# app and each library package with one set of ids, and the resource apk that Robolectric reads.
set -e
mkdir -p r classes unpacked test-classes/com/android/tools
res= packages=
for aar in aar/*/*.aar; do
  dir=unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.apk --extra-packages "${packages#:}"
echo android_resource_apk=target/resources.apk > test-classes/com/android/tools/test_config.properties

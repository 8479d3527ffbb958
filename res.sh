#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, res/ to aapt),
# runs aapt for R and target/resources.ap_, and writes Robolectric's test config.
set -e
mkdir -p target/generated-sources/r target/generated-test-config/com/android/tools target/classes
res="-S src/main/res"
pkgs="com.fenvelin.old:fenvelin.socialkit:com.pritaria.widget"
for a in target/aar/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
    [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd target/classes && jar xf "../../$j"); done
    rm -rf target/classes/META-INF
  fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  $([ -d src/main/assets ] && echo "-A src/main/assets") -F target/resources.ap_ --extra-packages "$pkgs"
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=com.fenvelin.worker\n' \
  "$PWD" "$PWD" > target/generated-test-config/com/android/tools/test_config.properties

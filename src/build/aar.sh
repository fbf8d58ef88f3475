#!/usr/bin/env bash
# Run by Maven (antrun) in generate-sources: unzips the AARs that Maven copied to target/aar and target/aar-test,
# puts their classes in target/classes (tests' in target/test-classes), links the app's and the AARs' resources
# with Debian's aapt (target/resources.ap_, R classes in target/generated-sources/r) and writes Robolectric's
# test_config.properties.
set -e
cd target
res=() pkgs=
for f in aar/*.aar aar-test/*.aar; do
  d=${f%.aar} out=classes
  [[ $f == aar-test/* ]] && out=test-classes
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  if [ $out = classes ] && [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
mkdir -p generated-sources/r assets test-classes/com/android/tools
aapt package -f --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -F resources.ap_ \
  -m -J generated-sources/r --custom-package androidx.appcompat --extra-packages "${pkgs#:}"
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$PWD/assets
android_custom_package=es.quaroria.mikine
END

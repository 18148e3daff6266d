#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs copied to target/aar/SCOPE, puts their classes on
# the classpath, compiles the app's and their resources with aapt into target/resources.apk with R,
# and tells Robolectric where the APK, manifest and assets are.
set -euo pipefail
out=target
res=(-S src/main/res)
packages=com.orange.admodule
rm -rf $out/aar-unpacked
mkdir -p $out/aar-unpacked $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
for aar in $out/aar/*/*.aar; do
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    classes=$out/classes
    [[ $aar == $out/aar/test/* ]] && classes=$out/test-classes
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    # androidx.lifecycle.runtime's R stands in src/main/java.
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.lifecycle.runtime ]; then
        packages+=":$package"
    fi
done
# aapt 1 wants <item type="id"> for aapt2's <id>, and the API 29 framework has no android:lStar.
find $out/aar-unpacked -path '*/res/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
    --extra-packages "$packages" -F $out/resources.apk
cat > $out/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$out/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.orange.sdktest
END

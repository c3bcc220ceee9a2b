#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into TARGET/aars (main) and TARGET/test-aars (tests only), puts their
# classes on the class paths, and has Debian's aapt make R and the resource APK that Robolectric loads.
set -e
t=$1
mkdir -p "$t/classes" "$t/test-aar-classes/com/android/tools" "$t/generated-sources/aapt"
res=() packages=com.snk.quickfitfun
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    classes=$t/classes
    [[ $aar == */test-aars/* ]] && classes=$t/test-aar-classes
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    [[ $aar == */test-aars/* ]] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/aapt" --extra-packages "$packages" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.snk.quickfitfun\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-aar-classes/com/android/tools/test_config.properties"

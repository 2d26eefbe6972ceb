#!/usr/bin/env bash
# The Android resource step, run by Maven in generate-sources: unpacks the AARs that
# maven-dependency-plugin copied (classes into target/classes, Robolectric's own into
# target/test-classes), then has Debian's aapt make the R classes of the app and of every
# library package, and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
A=$T/aars
rm -rf "$A/x" "$T/generated-sources/r"
mkdir -p "$A/x" "$T/generated-sources/r" "$T/classes/com/android/tools" "$T/test-classes"
res=()
pkgs=()
unpack() { # aar, folder for its classes
    local d=$A/x/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    return 0
}
for aar in "$A"/app/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$A"/test/*.aar; do unpack "$aar" "$T/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.Evtezo.memorablebackgroundchanger
PROPS

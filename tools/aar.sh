#!/bin/bash
# Build step for Maven (exec-maven-plugin, generate-sources): unzips the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path,
# makes R with Debian's aapt for the app, its library packages and each AAR, and writes
# the test_config.properties that Robolectric reads.
set -e
base="$1"
target="$2"
x="$target/aar-x"
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$base/src/main/assets"
res=()
pkgs="com.melrovan.bigaiot:com.melrovan.popup"
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    d="$x/$name"
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    # test-only AARs (androidx.test) go on the test class path
    out="$target/classes"
    case "$name" in androidx.*) out="$target/test-classes" ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        pkgs="$pkgs:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$pkgs" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.melrovan.siaga
PROPS

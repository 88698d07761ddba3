#!/usr/bin/env bash
# Puts the library AARs' classes on the class path (main ones in target/classes, test-only ones in
# target/test-classes) and runs Debian's aapt over the app's and the libraries' resources, making R
# for the app and every library package and the resource apk target/app.ap_ that Robolectric reads.
set -euo pipefail
aars=$1
target=$(dirname "$aars")
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
packages=()
unpack() { # aar, destination of its classes
    local dir=$aars/x/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    rm -rf "$2/module-info.class" "$2/META-INF/versions"
    if [ "$2" = "$target/classes" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    return 0
}
for aar in "$aars"/main/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
    "${assets[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_"

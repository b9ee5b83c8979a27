#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the support library's AARs that
# maven-dependency-plugin copied to target/aars, puts their classes where javac and the tests see
# them, and runs Debian's aapt over src/main/res and every AAR's res. aapt writes R for
# br.com.lorravia and for each AAR's own package, and the resources apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in target/aars/main/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
# Robolectric's androidx.test:monitor: surefire adds this classes.jar to the test class path.
unzip -qo target/aars/test/androidx.test.monitor-*.aar classes.jar -d "$out/test"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F target/resources.ap_

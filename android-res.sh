#!/usr/bin/env bash
# Build step run by Maven at generate-sources: explodes the AARs that maven-dependency-plugin
# copied, puts their classes on the class paths and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")"
target=target
jar="$JAVA_HOME/bin/jar"

explode() { # explode <aar folder> <classes folder> <exploded folder>
    local aar dir lib
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$3/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && "$jar" xf "$OLDPWD/$aar")
        for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$lib" ]; then (cd "$2" && "$jar" xf "$OLDPWD/$lib"); fi
        done
    done
}

explode "$target/aar/main" "$target/classes" "$target/aar-exploded/main"
explode "$target/aar/test" "$target/test-classes" "$target/aar-exploded/test"

res=(-S src/main/res)
packages=()
for dir in "$target"/aar-exploded/main/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

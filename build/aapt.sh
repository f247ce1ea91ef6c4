#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt:
# R for the app, the framework and every library whose code reads its own R, and the resources APK.
# Arguments: project dir, target dir, framework-res.apk.
set -euo pipefail
base=$1 target=$2 frameworkres=$3

unpack() { # $1: folder of .aar files, $2: classes folder
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    # test folder: only the AARs that the main build does not have
    [ "$1" != "$target/aars" ] && [ -e "$target/aars/${aar##*/}" ] && continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt 1 rejects the short form <id name="x"/>
      if [ -d "$dir/res" ]; then
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
      fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
unpack "$target/aars" "$target/aar-classes"
unpack "$target/test-aars" "$target/test-aar-classes"
mkdir -p "$target/classes" "$target/test-classes"
cp -r "$target/aar-classes/." "$target/classes/"
cp -r "$target/test-aar-classes/." "$target/test-classes/"

args=() packages=(com.cysator.riverchief.framework com.galrenex.aliyunplayer)
for dir in $(find "$target/aars" -mindepth 1 -maxdepth 1 -type d | sort); do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r" "$base/src/main/assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" \
  "${args[@]}" -I "$frameworkres" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AARs to $T/aar (main) and $T/aar-test (test scope). It
#  1. unpacks each AAR and puts its classes.jar (+ libs/*.jar) into $T/classes or $T/test-classes,
#  2. runs aapt (v1) over the app's res + every AAR's res: R.java for the app's packages and for
#     every AAR's package into $T/generated-sources/r, binary resources into $T/resources.ap_.
# usage: aar.sh TARGET_DIR MANIFEST RES_DIR FRAMEWORK_RES_APK ASSETS_DIR [EXTRA_APP_PACKAGES a:b] [NO_RES_REGEX]
set -euo pipefail
T=$1 manifest=$2 res=$3 framework=$4 assets=$5 pkgs=${6:-} nores=${7:-}
S=() changed=
for scope in aar:classes aar-test:test-classes; do
  src=$T/${scope%%:*} classes=$T/${scope#*:}
  mkdir -p "$classes"
  for a in "$src"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}
    if [ "$a" -nt "$d/.unpacked" ]; then
      rm -rf "$d" && unzip -qo "$a" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -d "$classes"
      done
      touch "$d/.unpacked"; changed=1
    fi
    [ "$scope" = aar:classes ] || continue
    [ -d "$d/res" ] && ! { [ -n "$nores" ] && [[ ${d##*/} =~ $nores ]]; } && S+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  done
done
gen=$T/generated-sources/r ap=$T/resources.ap_
# up to date? (keeps R.java untouched, so javac/kotlinc need not recompile)
if [ -z "$changed" ] && [ -f "$ap" ] && [ -z "$(find "$manifest" "$res" "$assets" -newer "$ap" | head -n1)" ]; then
  exit 0
fi
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${S[@]}" -A "$assets" -I "$framework" \
  -J "$gen" -F "$ap" --extra-packages "${pkgs#:}"
# the app's sources hold their Manifest class (its permission names) themselves
find "$gen" -name Manifest.java -delete

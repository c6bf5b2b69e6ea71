#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: aar-glue.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; fwres=$3
# Packages that must get no generated R: hand-written top-level R$string classes exist for them.
no_r=" androidx.appcompat com.fenvorio.fraudsdk "
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"

unpack_classes() { # <aar dir> <dest>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"
  done
  return 0
}

# unzip each copied .aar into a folder of the same name
for a in "$out"/aars/*/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done

res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aars/main/*/; do
  d=${d%/}
  unpack_classes "$d" "$out/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # a library needs an R class if its R.txt lists anything (its code reads R.<type>.<name> fields)
  if [ -s "$d/R.txt" ] && [[ "$no_r" != *" $pkg "* ]] && [[ " ${pkgs[*]-} " != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
done
if [ -d "$out/aars/test" ]; then
  # aars/test holds every AAR of the test class path: keep only those not already in aars/main
  for d in "$out"/aars/test/*/; do
    d=${d%/}; [ -d "$out/aars/main/${d##*/}" ] || unpack_classes "$d" "$out/test-classes"
  done
fi

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$fwres" -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.pelnetec.prime.card.games
PROPS
echo "aar-glue: $(( ${#res_args[@]} / 2 )) res dirs; R generated for: $extra"

#!/usr/bin/env bash
# Compiles res/ + the AARs' res/ into a resource APK (.ap_) and generates R.java for the
# app and for every AAR's package (AAR classes.jar files reference their own R classes but
# do not contain them).
# Usage: build-tools/aapt-package.sh AARS_DIR OUT_DIR   (run from the repo root)
set -euo pipefail
aars=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
# AARs built by aapt2 use syntax aapt v1 rejects; normalize their unpacked values (idempotent):
#   <id name="x"/>                    -> <item type="id" name="x"/>      ("Found tag id where item is expected")
#   <attr format="f" name="android:a"/> -> <attr name="android:a"/>    ("Attribute "android:a" has already been defined")
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
#   attr="@id/x" (forward reference in a layout; aapt2 accepts it) -> attr="@+id/x"
find "$aars" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
res_args=(-S src/main/res)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
# aapt writes only the app's R; each library gets a tiny R whose nested classes extend the app's
# (AAR code reads R fields with getstatic, which the JVM resolves through superclasses); the app's
# nested R classes are made non-final for that.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$out/resources.ap_"

app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in "${pkgs[@]}"; do
  [ "$pkg" = "$app_pkg" ] && continue
  dir=$gen/${pkg//.//}; mkdir -p "$dir"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$dir/R.java"
done

#!/usr/bin/env bash
# Links app res + every unpacked AAR's res with Debian's aapt (v1).
# Output: R.java for the app package and for each library package (--extra-packages),
#         and target/resources.ap_ (resources.arsc + binary XML + manifest) for Robolectric.
# usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$GEN"; mkdir -p "$GEN"
# Libraries built by AAPT2 ship values XML that aapt v1 rejects; rewrite the unpacked copies:
#  - <id name="x"/>                       -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr name="android:foo" format=".."> inside a styleable -> drop format ("Attribute android:foo has already been defined")
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s/<id(?=[\s\/>])/<item type="id"/g; s#</id>#</item>#g;
  s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:)/$1$2/g;
  s/(<attr\b[^>]*?\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;'
#  - layouts etc. refer forward to ids ("@id/x" before "@+id/x"): AAPT2 allows it, aapt v1 doesn't -> "@+id/x"
find "$AARS" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
resargs=(-S "$BASE/src/main/res")   # first -S wins on duplicates
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
  # a library needs its own R class only if its code was compiled against one (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
[ -n "${AAPT_VERBOSE:-}" ] && set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -A "$BASE/src/main/assets" \
  "${resargs[@]}" \
  -J "$GEN" \
  --extra-packages "$extra:com.talsazo.hrd" \
  -F "$OUT/resources.ap_"
# The code reads view ids through com.talsazo.hrd.ViewIds (and res.ViewIds / res.LayoutIds): made here from R.
R_JAVA=$GEN/com/talsazo/bki/R.java
ids_class() { # <package> <class> <R inner class>
  local dir=$GEN/${1//.//}; mkdir -p "$dir"
  { echo "package $1;"; echo "/** Made by scripts/aapt.sh from com.talsazo.bki.R.$3. */"; echo "public final class $2 {"
    awk -v k="$3" '$0 ~ "public static final class "k" " {on=1; next} on && /^    }/ {on=0} on && /public static final int/ {
      sub(/=.*/, "", $5); printf "  public static final int %s = com.talsazo.bki.R.%s.%s;\n", $5, k, $5 }' "$R_JAVA"
    echo "}"; } > "$dir/$2.java"
}
ids_class com.talsazo.hrd ViewIds id
ids_class res ViewIds id
ids_class res LayoutIds layout
# BuildConfig, as the Android build would make it for this flavour
mkdir -p "$GEN/com/talsazo/bki"
cat > "$GEN/com/talsazo/bki/BuildConfig.java" <<'JAVA'
package com.talsazo.bki;
/** Made by scripts/aapt.sh, as the Android build makes it. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.talsazo.bki";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "bkiFlavor";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
JAVA

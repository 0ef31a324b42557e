#!/usr/bin/env bash
# Makes Android libraries (AARs) usable by a plain Maven build, then compiles
# resources for Robolectric. Run by exec-maven-plugin in generate-sources.
#
#  1. unpacks every AAR that maven-dependency-plugin copied to TARGET/aar-files
#     into TARGET/aar/<groupId.artifactId-version>/ and merges its classes.jar
#     (and libs/*.jar) into TARGET/classes, so javac and surefire see them;
#     AARs in TARGET/test-aar-files (test scope: androidx.test:monitor, ...)
#     go to TARGET/test-classes instead;
#  1b. rewrites the unpacked res/ with aapt1-compat.py (python3): newer AARs
#     use aapt2-only syntax and framework attrs newer than API 29;
#  2. runs Debian's aapt (v1) over the app's res/ plus every AAR's res/, writes
#     R.java for the app package and for each AAR package (one id space), and
#     the resource apk TARGET/resources.ap_ that Robolectric loads.
#
# usage: prepare-android.sh TARGET_DIR MANIFEST APP_RES_DIR R_JAVA_OUT [FRAMEWORK_RES_APK] [ASSETS_DIR]
set -euo pipefail

target=$1
manifest=$2
app_res=$3
r_out=$4
framework=${5:-/usr/share/android-framework-res/framework-res.apk}
assets=${6:-}
[ -n "$assets" ] && [ -d "$assets" ] || assets=
aapt=${AAPT:-aapt}
jar=${JAR:-jar}
[ -x "$jar" ] || jar=jar   # JAR is set by the pom to ${java.home}/bin/jar

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

shopt -s nullglob

# extract FILE.aar into DIR (only what the build needs), then CLASSES_DIR
unpack() { # aar dir classes_dir
  local aar=$1 dir=$2 classes=$3
  rm -rf "$dir"
  mkdir -p "$dir" "$classes"
  (cd "$dir" && "$jar" xf "$aar" classes.jar libs res AndroidManifest.xml R.txt)
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$classes" && "$jar" xf "$j")
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unpack "$aar" "$target/aar/$name" "$target/classes"
done
for aar in "$target"/test-aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unpack "$aar" "$target/test-aar/$name" "$target/test-classes"
done

# newer AARs are written for aapt2 and compileSdk 31+: make them digestible
compat_res=$target/aapt1-compat-res
rm -rf "$compat_res"
aar_res=("$target"/aar/*/res)
python3 "$(dirname "$0")/aapt1-compat.py" "$framework" "${FRAMEWORK_API:-29}" "$compat_res" "${aar_res[@]}"

res_args=(-S "$app_res")
packages=()
for dir in "$target"/aar/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # a library whose R.txt is empty references no R class of its own
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
res_args+=(-S "$compat_res")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$r_out"
mkdir -p "$r_out"
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" \
  ${assets:+-A "$assets"} \
  -J "$r_out" \
  ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"

#!/usr/bin/env bash
# Android glue for a plain Maven build (run by exec-maven-plugin in generate-sources).
#   android.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK
# In:  BUILD_DIR/aar/*.aar      (runtime AARs, copied by maven-dependency-plugin)
#      BUILD_DIR/test-aar/*.aar (test-only AARs, e.g. androidx.test:monitor)
# Out: BUILD_DIR/aars/<name>/            unpacked AARs
#      BUILD_DIR/classes, test-classes   + every AAR's classes.jar (and libs/*.jar), unpacked
#      BUILD_DIR/generated-sources/aapt  R.java for the app and every library package with resources
#      BUILD_DIR/resources.ap_           the compiled resources (+ manifest, assets) for Robolectric
#      BUILD_DIR/test-classes/com/android/tools/test_config.properties
set -euo pipefail
base=$1 target=$2 framework=$3
manifest=$base/src/main/AndroidManifest.xml

unpack() { # $1 dir with .aar files, $2 dir to unpack them into, $3 class output dir
  mkdir -p "$2" "$3"
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$2/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
}
unpack "$target/aar" "$target/aars" "$target/classes"
unpack "$target/test-aar" "$target/test-aars" "$target/test-classes"

# Library values were written for aapt2; make them palatable to aapt (v1):
#  - <id name="x"/> is not an aapt1 tag: write it as <item type="id" name="x"/>
#  - a declare-styleable may not re-declare the format of a framework attr (android:alpha...)
find "$target/aars" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
#  - aapt1 rejects forward @id/ references inside a layout: declare every id of R.txt up front
for d in "$target"/aars/*/; do
  if [ -s "$d/R.txt" ] && grep -q '^int id ' "$d/R.txt"; then
    mkdir -p "$d/res/values"
    { echo '<resources>'
      awk '$1 == "int" && $2 == "id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $3 }' "$d/R.txt"
      echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  fi
done

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$manifest" -I "$framework" -S "$base/src/main/res")
packages=()
for d in "$target"/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # only libraries that have resources (non-empty R.txt) need an R class of their own
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
# assets: the libraries' first, the app's on top
assets=$target/merged-assets
rm -rf "$assets" && mkdir -p "$assets"
for d in "$target"/aars/*/assets "$base/src/main/assets"; do
  if [ -d "$d" ]; then cp -r "$d/." "$assets/"; fi
done
# level content: text-format protos under src/main/content, encoded into one asset with protoc;
# serialized messages that are concatenated merge into one, so each file adds its entries
if [ -d "$base/src/main/content" ]; then
  for f in "$base"/src/main/content/*.txtpb; do
    protoc -I "$base/src/main/proto" --encode=generator.AppContent AppSharedProto.proto < "$f"
  done > "$assets/content.pb"
fi
args+=(-A "$assets")
gen=$target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
aapt "${args[@]}" -J "$gen" -F "$target/resources.ap_"

# R classes of the libraries. aapt's --extra-packages would write a full copy of the app's R.java
# (~2 MB each) for every one of them; instead each library's R.<type> extends the app's R.<type>:
# the JVM resolves getstatic androidx/appcompat/R$attr.x through the superclass.
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
app_r=$gen/${app_package//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$app_r"
types=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$app_r")
echo "aapt: R for $app_package + ${#packages[@]} library packages (R types: $(echo $types))"
for p in "${packages[@]}"; do
  [ "$p" = "$app_package" ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_package.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=$app_package
PROPS

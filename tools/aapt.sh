#!/bin/sh
# Android resources and AAR classes for a Maven build without the Android Gradle plugin.
# Run by exec-maven-plugin in generate-sources, from the project root, after
# dependency:copy-dependencies has put every AAR (compile and test scope) into target/aar/.
#   $1  class path holding the jetifier (the exec plugin's dependencies)
# Needs: java (11+), unzip, aapt and /usr/share/android-framework-res/framework-res.apk.
set -eu
T=$PWD/target
A=$T/aar-jetified
rm -rf "$A" "$T/resources.ap_"
mkdir -p "$A" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# 1. AARs built against the old support library (SmartRefreshLayout 2.0.6) name android.support.*:
#    rewrite them to androidx.*, as the Gradle plugin does with android.enableJetifier=true
java -cp "$1" tools/Jetify.java "$T/aar" "$A"

# 2. unpack each AAR: classes.jar (+ libs/*.jar) into target/classes, so they are on the compile
#    and test class path; res/ for aapt; its package name for --extra-packages (its R class)
res=
pkgs=
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 reads <item type="id" name="x"/> but not aapt2's <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id /<item type="id" /g; s#</id>#</item>#g' {} +
    res="$res -S $d/res"
  fi
  if [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; then continue; fi  # empty R.txt: its code uses no R
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done

# 3. R.java for the app and for every AAR package (same ids), and the resource apk Robolectric loads
if ! aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${pkgs#:}" > "$T/aapt.log" 2>&1; then
  cat "$T/aapt.log"; exit 1
fi
cat "$T/aapt.log"

# 4. what Robolectric reads instead of the Gradle plugin's output
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_resource_apk=$T/resources.ap_" \
  "android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)" \
  > "$T/test-classes/com/android/tools/test_config.properties"
# next build copies the AARs afresh: no stale versions after a dependency change
rm -rf "$T/aar"

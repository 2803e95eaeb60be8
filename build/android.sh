#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar (classes into target/classes, androidx.test ones into target/test-classes), makes R
# and the resource table with Debian's aapt, and points Robolectric at them.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
  out=$T/classes
  case $(basename "$d") in androidx.test.*) out=$T/test-classes ;; *) [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res") ;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$OLDPWD/$d/classes.jar"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=fentezo.instasave.downloaderforinstagram
PROPS

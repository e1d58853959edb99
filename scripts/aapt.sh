#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the class path,
# makes R.java for the app and every library package with Debian's aapt, and the resource APK and
# test_config.properties that Robolectric reads in its binary resource mode.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=com.bravatro.assemble:com.module.guard:com.module.sayhello:com.module.speeddating:com.app.calldialog:com.app.base:com.draviria.chat:com.draviria.family:com.draviria.groupchat:com.draviria.perfectinformation:com.jaltevo.android.tcma:com.media:com.lanvovik.media:com.lanvovik.utils:com.module.commonwords:com.module.dynamiclist:com.module.editinfo:com.module.evaluate:com.module.login:com.module.mysetting:com.module.teenages:com.module.userdetail:com.module.p2pvideo:com.dordabex.album:com.dordabex.covervideo:com.dordabex.realnameauth:com.dordabex.feedback:com.dordabex.report
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ "$a" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../../../$a")
    [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../../$d/classes.jar")
  fi
  # The support libraries hold their AndroidX twins' resources under other packages (attributes
  # clash): the AndroidX copy serves both R classes.
  case "$d" in */com.android.support.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dordevio.miliao
PROPS

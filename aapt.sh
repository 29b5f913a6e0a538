#!/usr/bin/env bash
# Unpacks the AARs and the viewpagerindicator apklib, then has Debian's aapt write R and the resource package.
set -euo pipefail
t=target
mkdir -p $t/aar $t/apklib $t/generated-sources/r $t/generated-sources/vpi/com/viewpagerindicator $t/classes
for f in $t/aars/*.aar; do
  n=$t/aar/$(basename "$f" .aar); mkdir -p "$n"; unzip -qo "$f" -d "$n"
  [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d $t/classes -x 'META-INF/*'
done
unzip -qo $t/apklibs/*.apklib -d $t/apklib
cp $t/apklib/src/com/viewpagerindicator/{LinePageIndicator,PageIndicator}.java $t/generated-sources/vpi/com/viewpagerindicator/
res="" pkgs="cz.dalrodor.eventlist.core:cz.dalrodor.eventlist.db:com.viewpagerindicator"
for d in $t/aar/*; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
  -S $t/apklib/res -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $t/resources.ap_
# The first commit holds its own vpp2018/Manifest.java; the generated one would clash with it.
rm -f $t/generated-sources/r/cz/dalrodor/eventlist/vpp2018/Manifest.java

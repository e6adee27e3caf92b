#!/usr/bin/env bash
# Unpacks the support library AARs into target/classes and makes R and the resource package with aapt.
set -e
fw=$(dpkg -L android-framework-res | grep 'framework-res.apk$')
out=target/generated-sources/r; mkdir -p $out target/classes
res=(); pkgs=()
for a in target/aar/*.aar; do
  d=target/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -J $out -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets -F target/resources.ap_

#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that maven-dependency-plugin copied: their classes
# go to target/classes (test-only AARs to target/test-classes), their res next to the app's into
# Debian's aapt, which writes R for the app and every library package and packs target/resources.ap_.
set -euo pipefail
T=target X=target/aarx
rm -rf $X && mkdir -p $X/ids/values $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for a in $T/aar/material-*.aar $T/aar/appcompat-*.aar $(ls $T/aar/*.aar | grep -v -e /material- -e /appcompat-) $T/aar-test/*.aar; do
  d=$X/$(basename $a .aar) && unzip -qo $a -d $d
  case $a in
    */support-compat-*) # the old support library: only what slidinguppanel needs at run time, no res
      unzip -qo $d/classes.jar 'android/support/v4/view/*' 'android/support/v4/widget/*' -d $T/classes; continue ;;
    */aar-test/*) unzip -qo $d/classes.jar -d $T/test-classes; continue ;;
  esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -s $d/R.txt ] && pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
  if [ -d $d/res ]; then
    # aapt v1 rejects <id name> in values and a format on android: attrs inside declare-styleable
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
    res+=(-S $d/res)
  fi
done
# material's layouts use @id/x before any @+id/x: declare every library id up front
{ echo '<resources>'; cat $X/*/R.txt | awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' | sort -u; echo '</resources>'; } > $X/ids/values/ids.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -S $X/ids -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages $(IFS=:; echo "${pkgs[*]}")

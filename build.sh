#!/bin/bash
# Fetches AndroidX and Material, links all resources with aapt into target/android-libs.jar, runs mvn test.
set -e
T=$PWD/target L=$T/libs
rm -rf $T; mkdir -p $L/com/android/tools $T/gen
for c in core:core:1.6.0 appcompat:appcompat:1.3.1 appcompat:appcompat-resources:1.3.1 \
  activity:activity:1.3.1 fragment:fragment:1.4.1 preference:preference:1.2.0 recyclerview:recyclerview:1.1.0 \
  navigation:navigation-{common,runtime,fragment,ui,runtime-ktx}:2.3.5 navigation:navigation-{fragment,ui}-ktx:2.3.4 \
  com.google.android.material:material:1.4.0 coordinatorlayout:coordinatorlayout:1.1.0 cardview:cardview:1.0.0 \
  constraintlayout:constraintlayout:2.0.1 lifecycle:lifecycle-{runtime,viewmodel,livedata-core}:2.3.1 \
  lifecycle:lifecycle-common:2.3.1:jar arch.core:core-runtime:2.1.0 arch.core:core-common:2.1.0:jar \
  savedstate:savedstate:1.1.0 collection:collection:1.1.0:jar customview:customview:1.1.0 \
  vectordrawable:vectordrawable:1.1.0 interpolator:interpolator:1.0.0 loader:loader:1.0.0 test:monitor:1.8.0; do
  IFS=: read g a v t <<< "$c"; [[ $g == com.* ]] || g=androidx.$g
  f=~/.m2/repository/${g//.//}/$a/$v/$a-$v.${t:=aar}
  [ -f $f ] || mvn -q dependency:get -Dtransitive=false -Dartifact=$g:$a:$v:$t
  if [ $t = jar ]; then unzip -qo $f -d $L; continue; fi
  unzip -qo $f -d $T/$a; unzip -qo $T/$a/classes.jar -d $L
  if [ -d $T/$a/res ]; then S+=" -S $T/$a/res"; P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/$a/AndroidManifest.xml); fi
done
# What aapt 1 can't read.
find $T/*/res -name '*.xml' | xargs sed -i -E 's/<id name=/<item type="id" name=/g; s/@id\//@+id\//g; s/(<attr) format="[^"]*" (name="android:)/\1 \2/g'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/app.ap_
javac -d $L $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.myapplication\n' \
  $PWD/src/main/AndroidManifest.xml $T/app.ap_ > $L/com/android/tools/test_config.properties
jar cf $T/android-libs.jar -C $L .
mvn -B test "$@"

# Unpacks the AARs into target/classes, links their resources and the app's, and compiles R.
set -e
t=target a=target/aar res= pkgs=
mkdir -p $a $t/r $t/classes $t/test-classes/com/android/tools
for f in $(sed -n 's/.*:aar=//p' $t/deps.properties); do
  d=$a/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ ! -d $d/res ] || { find $d/res -path '*values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +; res="$res -S $d/res"; }
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r --extra-packages ${pkgs#:} -F $t/app.ap_
javac -d $t/classes $(find $t/r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-classes/com/android/tools/test_config.properties

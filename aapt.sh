# Unpacks the AARs onto the classpath and compiles the app's and the libraries' resources into R.
set -e
res=""; pkgs=""
mkdir -p target/generated-sources/r
for f in target/aar/*.aar; do
  d=${f%.aar}
  mkdir -p $d && (cd $d && jar xf ../$(basename $f))
  case $f in target/aar/androidx.test.*) o=target/test-classes ;; *) o=target/classes
    [ -d $d/res ] && res="$res -S $d/res"
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml) ;; esac
  mkdir -p $o && (cd $o && jar xf ../../$d/classes.jar)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
  -J target/generated-sources/r -F target/resources.ap_

#!/usr/bin/env bash
# Outil de build (appelé par le pom en generate-sources) : décompresse les AAR, passe les ressources
# dans aapt v1 en deux passes et fixe les ids des classes R du dépôt par des entrées <public>.
# Usage : ressources.sh <dossier du projet>
set -euo pipefail
projet=$1
t=$projet/target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$t/generated-sources/r
rm -rf "$t/aar" "$t/res-gen" "$gen" "$t/assets"
mkdir -p "$t/aar" "$t/res-gen/values" "$gen" "$t/classes" "$t/test-classes"

# Assets : ceux du dépôt, les polices Lato (copies de DejaVu, paquet fonts-dejavu-core) et la base
# construite depuis src/main/sql.
cp -r "$projet/src/main/assets" "$t/assets"
mkdir -p "$t/assets/fonts"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$t/assets/fonts/Lato-Regular.ttf"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf "$t/assets/fonts/Lato-Bold.ttf"
sqlite3 "$t/assets/urgPediatrie.db" < "$projet/src/main/sql/urgPediatrie.sql"

# Classes d'un AAR (classes.jar et libs/*.jar) dans un dossier de classes.
classes() {
  local dir=$1 dest=$2 jar
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
}

ressources=(-S "$projet/src/main/res")
paquets=()
IFS=: read -ra principaux < "$t/aar-main.txt" || true
for aar in "${principaux[@]}"; do
  nom=$(basename "$aar" .aar)
  dir=$t/aar/$nom
  unzip -qo "$aar" -d "$dir"
  classes "$dir" "$t/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 ne lit pas <id name="x"/> ni un format sur un attribut android: redéclaré.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    ressources+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    paquets+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# Les AAR des seuls tests (androidx.test) : leurs classes vont aux classes de test.
IFS=: read -ra tests < "$t/aar-test.txt" || true
for aar in "${tests[@]}"; do
  case ":$(cat "$t/aar-main.txt"):" in *":$aar:"*) continue ;; esac
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  classes "$dir" "$t/test-classes"
done

# Les mises en page des bibliothèques citent @id/x avant son @+id/x : chaque id est déclaré d'avance.
{
  echo '<resources>'
  for ((i = 1; i < ${#ressources[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "${ressources[i]}" || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$t/res-gen/values/ids.xml"

commun=(--auto-add-overlay -M "$projet/src/main/AndroidManifest.xml" -I "$framework")

# Passe 1 : sans ids fixés, pour connaître chaque type et chaque nom.
aapt package -f "${commun[@]}" -S "$t/res-gen" "${ressources[@]}" -F "$t/passe1.ap_"
aapt dump resources "$t/passe1.ap_" > "$t/passe1.txt"

java "$projet/tools/IdsPublics.java" "$t/passe1.txt" "$t/res-gen/values" \
  "$projet/src/main/java/com/brivenix/urgpediatrie/R.java" "$projet/src/main/java/androidx/cardview/R.java"

# Passe 2 : ids fixés, classes R des bibliothèques et paquet de ressources lu par Robolectric.
extra=$(IFS=:; echo "${paquets[*]}")
aapt package -f -m "${commun[@]}" -S "$t/res-gen" "${ressources[@]}" -A "$t/assets" \
  -J "$gen" --extra-packages "$extra" -F "$t/resources.ap_"
# Seules les classes R du dépôt sont compilées pour ces deux paquets.
rm -f "$gen/com/brivenix/urgpediatrie/R.java" "$gen/androidx/cardview/R.java"

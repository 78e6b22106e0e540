#!/usr/bin/env bash
# Outil de build (appelé par le pom en generate-test-resources) : certificat auto-signé du
# remplaçant du serveur de comptes pour service.example, le magasin de confiance de la JVM qui lance
# l'application, et le fichier hosts qui envoie service.example sur cette machine.
set -euo pipefail
t=$1/target
mkdir -p "$t"
rm -f "$t/serveur.p12" "$t/confiance.p12" "$t/serveur.crt"
keytool -genkeypair -noprompt -keystore "$t/serveur.p12" -storetype PKCS12 -storepass urgpediatrie \
  -alias serveur -keyalg RSA -keysize 2048 -validity 30 -dname CN=service.example -ext SAN=dns:service.example
keytool -exportcert -keystore "$t/serveur.p12" -storepass urgpediatrie -alias serveur -file "$t/serveur.crt"
keytool -importcert -noprompt -keystore "$t/confiance.p12" -storetype PKCS12 -storepass urgpediatrie \
  -alias serveur -file "$t/serveur.crt"
printf '127.0.0.1 service.example localhost\n' > "$t/hosts"

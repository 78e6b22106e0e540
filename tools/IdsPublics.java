import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Outil de build : écrit les entrées &lt;public&gt; qui donnent à aapt v1 les ids des classes R du
 * dépôt. Chaque type reçoit un id (l'emplacement 0x01 reste vide, aapt v1 exige que le premier type
 * soit attr), chaque nom des classes R son id, et des entrées de remplissage comblent les index
 * qu'aucune ressource n'occupe. Un nom des classes R qu'aucune ressource ne définit est réservé par
 * une entrée vide, pour que son id ne passe pas à une autre ressource.
 * Usage : java IdsPublics.java passe1.txt dossier-values R.java...
 */
public class IdsPublics {

    public static void main(String[] args) throws IOException {
        // type -> noms connus d'aapt (passe 1)
        Map<String, Set<String>> noms = new TreeMap<>();
        Matcher spec = Pattern.compile("spec resource 0x\\w+ [\\w.]+:(\\w+)/(\\S+?):").matcher(Files.readString(Path.of(args[0])));
        while (spec.find()) {
            noms.computeIfAbsent(spec.group(1), k -> new TreeSet<>()).add(spec.group(2));
        }

        // type -> (nom -> id) lus dans les classes R du dépôt
        Map<String, Map<String, Integer>> fixes = new TreeMap<>();
        Pattern classe = Pattern.compile("class (\\w+) \\{");
        Pattern champ = Pattern.compile("public static final int (\\w+) = (\\d+);");
        for (int i = 2; i < args.length; i++) {
            String type = null;
            for (String ligne : Files.readAllLines(Path.of(args[i]))) {
                Matcher c = classe.matcher(ligne);
                if (c.find()) type = c.group(1);
                Matcher m = champ.matcher(ligne);
                if (type != null && !type.equals("styleable") && m.find()) {
                    fixes.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(1), Integer.parseInt(m.group(2)));
                }
            }
        }

        Map<String, Integer> typeIds = new TreeMap<>();
        fixes.forEach((type, ids) -> typeIds.put(type, (ids.values().iterator().next() >> 16) & 0xff));
        int libre = 2;
        for (String type : noms.keySet()) {
            if (typeIds.containsKey(type)) continue;
            while (typeIds.containsValue(libre)) libre++;
            typeIds.put(type, libre);
        }

        StringBuilder publics = new StringBuilder("<resources>\n");
        StringBuilder remplis = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> t : typeIds.entrySet()) {
            String type = t.getKey();
            Set<String> connus = noms.getOrDefault(type, new TreeSet<>());
            Map<String, Integer> ids = fixes.getOrDefault(type, Map.of());
            int total = connus.size();
            int max = -1;
            for (Map.Entry<String, Integer> f : ids.entrySet()) {
                String nom = connu(connus, f.getKey());
                if (nom == null) {
                    nom = f.getKey();
                    remplis.append(vide(type, nom));
                    total++;
                }
                publics.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, nom, f.getValue()));
                max = Math.max(max, f.getValue() & 0xffff);
            }
            if (ids.isEmpty()) {
                publics.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>%n",
                        type, connus.iterator().next(), t.getValue()));
            }
            for (int n = total; n <= max; n++) {
                remplis.append(vide(type, "remplissage_" + type + "_" + n));
            }
        }
        Files.writeString(Path.of(args[1], "public.xml"), publics.append("</resources>\n"));
        Files.writeString(Path.of(args[1], "remplissage.xml"), remplis.append("</resources>\n"));
    }

    /** Le nom qu'aapt connaît pour un champ de R, où les points d'un style sont devenus « _ ». */
    private static String connu(Set<String> connus, String champ) {
        for (String nom : connus) {
            if (nom.replace('.', '_').equals(champ)) return nom;
        }
        return null;
    }

    /** Une ressource sans contenu qui occupe un index. */
    private static String vide(String type, String nom) {
        switch (type) {
            case "attr": return "  <attr name=\"" + nom + "\" format=\"boolean\"/>\n";
            case "style": return "  <style name=\"" + nom + "\"/>\n";
            case "id": return "  <item type=\"id\" name=\"" + nom + "\"/>\n";
            case "string": return "  <string name=\"" + nom + "\"></string>\n";
            case "dimen": return "  <dimen name=\"" + nom + "\">0dp</dimen>\n";
            case "color": case "drawable": return "  <" + type + " name=\"" + nom + "\">#00000000</" + type + ">\n";
            default: return "  <item type=\"" + type + "\" name=\"" + nom + "\">@null</item>\n";
        }
    }
}

/*
 * Prepares an Android app module for a Maven build. main reads the dependency list, unpacks each
 * AAR's jars into the compiler output and its resources into target/aars, writes the merged
 * manifest, stages the sources, runs aapt over every resource directory and writes Robolectric's
 * config. The static base and target paths are set first in main, and every helper resolves
 * against them. The steps run in a fixed order: buildResources needs the manifest and the staged
 * sources, and the test config names the resources.ap_ that buildResources writes. TypeSwap
 * rewrites aapt's output so that the app package's attr resources carry type 3 instead of 1,
 * matching the ids pinned from checked-in R classes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The Android part of the Maven build, run before the compilers:
 * 1. puts the classes of each AAR on the class path (target/classes, or target/test-classes for test scope);
 * 2. builds the resource table and the app's R class with Debian's aapt, from src/main/res and the AARs' res;
 * 3. writes each library's and each own package's R class with the merged table's ids (a package whose R.java
 *    is checked in gets none);
 * 4. stages the sources (src/main/java less build-excludes.txt, plus stubs/sdk) for kotlinc and javac;
 * 5. writes Robolectric's test_config.properties.
 *
 * Usage: java Prepare.java BASEDIR FRAMEWORK_RES_APK
 */
public class Prepare {
    /**
     * Both are set once at the start of main: base is the absolute project directory and target
     * its build output.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path frameworkRes = Paths.get(args[1]);

        // Each entry is {group, artifact, type, version, scope, path}. Only aar entries are
        // unpacked, under the directory name group_artifact, and test scope sends their classes to
        // test-classes.
        List<String[]> deps = readDependencies(target.resolve("dependencies.txt"));
        List<Path> aarDirs = new ArrayList<>();
        for (String[] d : deps) {
            if (!d[2].equals("aar")) continue;
            boolean test = d[4].equals("test");
            aarDirs.add(unpackAar(Paths.get(d[5]), d[0] + "_" + d[1], test));
        }

        Path manifest = mergeManifest();
        Path staged = stageSources();
        // Runs after staging because it scans the staged sources for packages that use an R class
        // of their own.
        buildResources(manifest, frameworkRes, aarDirs, staged);
        writeTestConfig(manifest);
    }

    /** Lines of `mvn dependency:list -DoutputAbsoluteArtifactFilename=true -DoutputScope=true`. */
    static List<String[]> readDependencies(Path file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            line = line.trim();
            // A line without ":/" has no absolute artifact path and is skipped; the colon in front
            // of the path is the split point between coordinates and path.
            int p = line.indexOf(":/");
            if (p < 0) continue;
            // Example: for "g:a:aar:v:compile:/m/a.aar -- module a" the path is "/m/a.aar" and the
            // coordinates split into five parts; with a classifier there are six, which is why
            // version and scope are taken from the end.
            String path = line.substring(p + 1).split(" -- ")[0].trim();
            String[] c = line.substring(0, p).split(":");
            if (c.length < 5) continue;
            // group, artifact, type, version, scope, path
            out.add(new String[]{c[0], c[1], c[2], c[c.length - 2], c[c.length - 1], path});
        }
        return out;
    }

    /**
     * Extracts an AAR's jars straight into the compiler output and its res, R.txt and manifest
     * into target/aars/NAME, then returns that directory; a stamp lets repeat runs skip the work.
     */
    static Path unpackAar(Path aar, String name, boolean test) throws IOException {
        Path dir = target.resolve("aars").resolve(name);
        Path stamp = dir.resolve(".unpacked");
        Path classesOut = target.resolve(test ? "test-classes" : "classes");
        // The key changes when the AAR's path, modification time or destination changes, for
        // example when a dependency moves from test to compile scope.
        String key = aar + " " + Files.getLastModifiedTime(aar).toMillis() + " " + classesOut;
        // The marker in the classes directory is checked as well, so a cleared classes directory
        // forces the jars to be extracted again even when the stamp still matches.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)
                && Files.exists(classesOut.resolve(".aar-" + name))) {
            return dir;
        }
        // Starts from an empty directory so resources dropped from a newer AAR do not linger.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // Nested jars are read fully into memory because the ZipInputStream only streams
                // its current entry, and unzip needs a stream of its own.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unzip(new ByteArrayInputStream(zin.readAllBytes()), classesOut);
                } else if (n.startsWith("res/") && newerThanFramework(n)) {
                    continue;
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path f = dir.resolve(n);
                    Files.createDirectories(f.getParent());
                    byte[] bytes = zin.readAllBytes();
                    // Only value XML under res/values* is rewritten for aapt1; every other kept
                    // file is copied byte for byte.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) bytes = forAapt1(bytes);
                    Files.write(f, bytes);
                }
            }
        }
        // Stamp and marker are written last, so an extraction that throws leaves no stamp and is
        // redone on the next run.
        Files.writeString(stamp, key);
        Files.createDirectories(classesOut);
        Files.writeString(classesOut.resolve(".aar-" + name), key);
        return dir;
    }

    /** Resources for API levels above the framework that aapt1 links against (29) name what it lacks. */
    static boolean newerThanFramework(String entry) {
        // Example: res/values-v31/values.xml gives 31 and is skipped; res/drawable-v21/x.xml gives
        // 21 and is kept; res/values/x.xml has no -v qualifier and never matches.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)(-|/)").matcher(entry);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Newer value files in a form that aapt1 reads: `<id name="x"/>` as `<item type="id" name="x"/>`, and no
     * format on a framework attribute that a styleable names again.
     */
    static byte[] forAapt1(byte[] bytes) {
        String t = new String(bytes, StandardCharsets.UTF_8);
        // Only a self-closing <id name="x"/> is turned into <item type="id" name="x"/>; an id
        // element with a body is left alone.
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A dimen whose value ends in % becomes a generic dimen item, e.g. <dimen
        // name="w">50%</dimen> becomes <item type="dimen" name="w">50%</item>.
        t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        // Drops format only when it is the first attribute and the name has the android: prefix,
        // as in <attr format="color" name="android:textColor"/>; the module's own attrs keep their
        // format.
        t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        return t.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Extracts every file of a jar except META-INF entries into outDir, overwriting same-named
     * files that earlier jars wrote.
     */
    static void unzip(InputStream in, Path outDir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                // Normalizing and then checking the prefix keeps an entry such as ../x from being
                // written outside outDir.
                Path f = outDir.resolve(e.getName()).normalize();
                if (!f.startsWith(outDir)) continue;
                Files.createDirectories(f.getParent());
                Files.write(f, zin.readAllBytes());
            }
        }
    }

    /** The manifest with Gradle's ${applicationId} placeholder filled in, as the merged manifest. */
    static Path mergeManifest() throws IOException {
        String text = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("manifest has no package");
        Path out = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        // The placeholder takes the manifest's own package attribute, e.g.
        // ${applicationId}.provider becomes com.example.app.provider; writeIfChanged leaves an
        // identical file and its timestamp untouched.
        writeIfChanged(out, text.replace("${applicationId}", m.group(1)));
        return out;
    }

    /**
     * Returns null when the manifest has no package attribute; the AAR loop in buildResources
     * skips such libraries.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Copies src/main/java (less build-excludes.txt) and stubs/sdk into target/staged/java. */
    static Path stageSources() throws IOException {
        Path out = target.resolve("staged/java");
        List<String> excludes = new ArrayList<>();
        Path list = base.resolve("build-excludes.txt");
        if (Files.exists(list)) {
            for (String l : Files.readAllLines(list)) {
                // Everything after # is a comment and blank lines are ignored. An entry ending in
                // / excludes a whole directory, any other entry one exact relative path (see
                // excluded).
                l = l.replaceAll("#.*", "").trim();
                if (!l.isEmpty()) excludes.add(l.endsWith("/") ? l : l);
            }
        }
        Set<Path> wanted = new HashSet<>();
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs/sdk"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    // Relative paths use forward slashes so they compare with the entries of
                    // build-excludes.txt on any platform.
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    // Only the root whose last path element is java is filtered; stubs/sdk is
                    // staged in full. Because stubs/sdk is walked second, a stub with the same
                    // relative path replaces the source file.
                    if (root.endsWith("java") && excluded(rel, excludes)) continue;
                    Path dest = out.resolve(rel);
                    wanted.add(dest);
                    byte[] bytes = Files.readAllBytes(f);
                    // A staged file is rewritten only when its bytes differ, so unchanged sources
                    // keep their timestamps.
                    if (!Files.exists(dest) || !Arrays.equals(bytes, Files.readAllBytes(dest))) {
                        Files.createDirectories(dest.getParent());
                        Files.write(dest, bytes);
                    }
                }
            }
        }
        // Removes staged files that no longer come from either root, such as deleted or newly
        // excluded sources; emptied directories stay.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    if (!wanted.contains(f)) Files.delete(f);
                }
            }
        }
        return out;
    }

    /**
     * Example with entries "a/B.java" and "c/": a/B.java and c/d/E.java are excluded, a/C.java is
     * not.
     */
    static boolean excluded(String rel, List<String> excludes) {
        for (String e : excludes) {
            if (rel.equals(e) || (e.endsWith("/") && rel.startsWith(e))) return true;
        }
        return false;
    }

    /**
     * Runs aapt once over all resource directories, corrects its ids with TypeSwap, and generates
     * the R sources: the app's from aapt, each library's from its R.txt, and copies of the app's
     * for own packages that need one.
     */
    static void buildResources(Path manifest, Path frameworkRes, List<Path> aarDirs, Path staged) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        // gen is wiped on every run so R classes of removed libraries or packages disappear; the
        // symbols directory is reused.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);

        // packages whose R class the first commit holds keep it, get no generated copy, and their ids are pinned
        Path javaRoot = base.resolve("src/main/java");
        // Maps a package name, derived from the directory of each R.java below src/main/java, to
        // that file; the TreeMap fixes the order in which publicXml reads them.
        Map<String, Path> checkedIn = new TreeMap<>();
        try (Stream<Path> s = Files.walk(javaRoot)) {
            s.filter(f -> f.getFileName().toString().equals("R.java")).forEach(f ->
                    checkedIn.put(javaRoot.relativize(f.getParent()).toString().replace('/', '.'), f));
        }
        Path pinned = target.resolve("generated-res");
        deleteTree(pinned);
        Files.createDirectories(pinned.resolve("values"));
        // Pinning those ids in public.xml makes aapt assign the same numbers that the checked-in R
        // classes already use.
        Files.writeString(pinned.resolve("values/public.xml"), publicXml(checkedIn.values()));

        // aapt1 gives the leftmost -S directory precedence, so the order is pinned ids, own res,
        // then libraries.
        List<Path> resDirs = new ArrayList<>(List.of(pinned));
        Path own = base.resolve("src/main/res");
        if (Files.isDirectory(own)) resDirs.add(own);
        // material's resources take precedence over appcompat's, as in Gradle's merge order
        List<Path> libs = new ArrayList<>(aarDirs);
        // The sort is stable: AARs with material in their name come first and the rest keep the
        // order of dependencies.txt, e.g. [x_appcompat, y_material] becomes [y_material,
        // x_appcompat].
        libs.sort(Comparator.comparingInt(d -> d.getFileName().toString().contains("material") ? 0 : 1));
        for (Path d : libs) {
            // the pre-AndroidX support library's resources are androidx.core's under the old package
            if (d.getFileName().toString().startsWith("com.android.support_")) continue;
            // Missing or empty res directories are left out of the aapt command.
            if (Files.isDirectory(d.resolve("res")) && !isEmptyDir(d.resolve("res"))) resDirs.add(d.resolve("res"));
        }

        // aapt1 wants an id declared before a layout refers to it with @id/ ahead of its @+id/
        Files.writeString(pinned.resolve("values/ids.xml"), declaredIds(resDirs));

        Path apk = target.resolve("resources.ap_");
        // -m with -J writes the app's R.java under gen in its package directory,
        // --output-text-symbols writes R.txt into symbols, and --auto-add-overlay lets later -S
        // directories add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes.toString(),
                "-F", apk.toString(), "-J", gen.toString(), "--output-text-symbols", symbols.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        // inheritIO passes aapt's messages to the build log; a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        String appPackage = manifestPackage(manifest);
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // aapt1 keeps attr as type 1; the table the checked-in R classes come from has it as type 3
        TypeSwap.apk(apk);
        TypeSwap.text(appR);
        TypeSwap.text(symbols.resolve("R.txt"));
        // The symbols are read only after the swap, so every id copied into the library R classes
        // below is already in the swapped numbering.
        Map<String, String> table = readSymbols(symbols.resolve("R.txt"));
        // read before a checked-in app R removes the generated one; the copies below come from it
        String appRText = Files.readString(appR);
        if (checkedIn.containsKey(appPackage)) Files.delete(appR);

        // each library's R from its own R.txt, with the merged ids
        Set<String> done = new HashSet<>(checkedIn.keySet());
        // done starts with the checked-in packages and the app package, so none of them gets a
        // generated R; add returning false also skips a second AAR that declares the same package.
        done.add(appPackage);
        for (Path d : aarDirs) {
            Path rtxt = d.resolve("R.txt");
            Path man = d.resolve("AndroidManifest.xml");
            // An AAR without R.txt or manifest, or with an empty R.txt, gets no R class.
            if (!Files.exists(rtxt) || !Files.exists(man) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(man);
            if (pkg == null || !done.add(pkg)) continue;
            writeLibraryR(gen, pkg, rtxt, table);
        }

        // the project's own packages that use an R class of their own get a copy of the app's R
        for (String pkg : ownRPackages(staged)) {
            if (!done.add(pkg)) continue;
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            // Only the package line changes, with the app package quoted so its dots match
            // literally; ids and nested classes stay identical to the app's R.
            Files.writeString(f, appRText.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + pkg + ";"));
        }
    }

    /**
     * Collects every name introduced with @+id/ in any XML below the resource directories, sorted
     * and without duplicates, and declares each as an id; @+id/title in two layouts yields one
     * <item type="id" name="title" />.
     */
    static String declaredIds(List<Path> resDirs) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([\\w.]+)");
        for (Path d : resDirs) {
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = plusId.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\" />\n");
        return sb.append("</resources>\n").toString();
    }

    /** A public.xml that pins every id the checked-in R classes carry (in aapt1's numbering). */
    static String publicXml(Collection<Path> rFiles) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each nested class runs up to the first closing brace that starts a line; the lazy match
        // keeps one class from swallowing the next.
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n\\s*\\}", Pattern.DOTALL);
        Pattern field = Pattern.compile("public static final int (\\w+) = (\\d+);");
        for (Path f : rFiles) {
            Matcher c = cls.matcher(Files.readString(f));
            while (c.find()) {
                String type = c.group(1);
                // styleable holds arrays and indices rather than resource ids, so it is not
                // pinned.
                if (type.equals("styleable")) continue;
                Matcher m = field.matcher(c.group(2));
                while (m.find()) {
                    // Style fields have _ where the style name has a dot, so Theme_App is pinned
                    // as Theme.App.
                    String name = type.equals("style") ? m.group(1).replace('_', '.') : m.group(1);
                    // The decimal value is converted to aapt1's numbering: 2130903041 is
                    // 0x7f030001, an attr in the checked-in classes, and is pinned as 0x7f010001.
                    sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n",
                            type, name, TypeSwap.id(Integer.parseInt(m.group(2)))));
                }
            }
        }
        return sb.append("</resources>\n").toString();
    }

    /** Own packages that import an R class, name one in full, or use R of their own package. */
    static Set<String> ownRPackages(Path staged) throws IOException {
        Set<String> out = new TreeSet<>();
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
        Pattern pkgP = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        // use finds an unqualified reference such as R.layout.main, not one preceded by a letter,
        // digit or dot.
        Pattern use = Pattern.compile("(?<![\\w.])R\\.(layout|id|string|drawable|color|style|styleable|dimen|attr|anim|array|xml|raw|integer|bool|font|mipmap|animator|menu)\\b");
        // named finds a fully qualified reference such as com.example.feature.R.id.x and captures
        // the package in front of .R.
        Pattern named = Pattern.compile("(?<![\\w.])([a-z]\\w*(?:\\.\\w+)+)\\.R\\.(?:layout|id|string|drawable|color|style|styleable|dimen|attr|anim|array|xml|raw|integer|bool|font|mipmap|animator|menu)\\b");
        try (Stream<Path> s = Files.walk(staged)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String t = Files.readString(f);
                Matcher m = imp.matcher(t);
                boolean imported = false;
                while (m.find()) {
                    out.add(m.group(1));
                    imported = true;
                }
                Matcher n = named.matcher(t);
                while (n.find()) {
                    // Packages whose name starts with android, which includes androidx, get no
                    // copy.
                    if (!n.group(1).startsWith("android")) out.add(n.group(1));
                }
                // A file with unqualified R uses and no R import resolves R in its own package, so
                // that package is added; with an import, the imported package is already recorded.
                if (!imported && use.matcher(t).find()) {
                    Matcher pm = pkgP.matcher(t);
                    if (pm.find()) out.add(pm.group(1));
                }
            }
        }
        return out;
    }

    /** "type name" -> value (an id, or "{ ... }" for a styleable array). */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // At most four parts keep a styleable value, which contains spaces, whole; "int attr
            // colorPrimary 0x7f010042" maps "attr colorPrimary" to "0x7f010042".
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            map.put(parts[1] + " " + parts[2], parts[3]);
        }
        return map;
    }

    /**
     * Writes one R class for a library package: the names come from the library's R.txt, the
     * values from the merged table.
     */
    static void writeLibraryR(Path gen, String pkg, Path rtxt, Map<String, String> table) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            String value = table.get(parts[1] + " " + parts[2]);
            // A name missing from the merged table is left out rather than given the library's own
            // id.
            if (value == null) continue;
            StringBuilder sb = types.computeIfAbsent(parts[1], k -> new StringBuilder());
            // int[] lines are styleable arrays; an empty value is written as { } so the field
            // initializer is still valid Java.
            if (parts[0].equals("int[]")) {
                sb.append("    public static final int[] ").append(parts[2]).append(" = ")
                        .append(value.trim().isEmpty() ? "{ }" : value).append(";\n");
            } else {
                sb.append("    public static final int ").append(parts[2]).append(" = ").append(value).append(";\n");
            }
        }
        // The TreeMap writes the nested classes sorted by type name.
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src.toString());
    }

    static void writeTestConfig(Path manifest) throws IOException {
        // Robolectric reads this file from com/android/tools on the test class path; it names the
        // resource APK, the merged manifest and the package of the app's R class.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        writeIfChanged(f, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + manifestPackage(manifest) + "\n");
    }

    static void writeIfChanged(Path f, String text) throws IOException {
        // Compares the full text, so an identical file is neither rewritten nor touched.
        if (Files.exists(f) && Files.readString(f).equals(text)) return;
        Files.writeString(f, text);
    }

    static boolean isEmptyDir(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) {
            return s.findAny().isEmpty();
        }
    }

    static void deleteTree(Path d) throws IOException {
        // A missing path is a no-op; otherwise files are deleted as they are visited and each
        // directory after its contents, so it is empty by then.
        if (!Files.exists(d)) return;
        Files.walkFileTree(d, new SimpleFileVisitor<>() {
            public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }

            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Swaps resource types 1 and 3 of the app's package (0x7f) in a built resource table, its compiled XML
     * files and its R sources: aapt1 insists on attr being type 1, while the ids that the first commit's R
     * classes carry have attr as type 3.
     */
    static class TypeSwap {
        /**
         * A and B are the two type ids that id exchanges; pkg also uses them as 1-based indexes
         * into the type name pool.
         */
        static final int A = 1, B = 3;

        static int id(int id) {
            // Only package 0x7f changes, and only type byte 1 or 3; package, other types and entry
            // bits are kept. 0x7f010005 becomes 0x7f030005 and back, while 0x7f020005 and
            // 0x01010000 stay as they are.
            if ((id >>> 24) != 0x7f) return id;
            int t = (id >> 16) & 0xff;
            int nt = t == A ? B : t == B ? A : t;
            return (id & 0xff00ffff) | (nt << 16);
        }

        static void text(Path f) throws IOException {
            // Each 0x7f literal with six hex digits is replaced, e.g. 0x7f010002 by 0x7f030002;
            // the output is lower case with eight digits.
            Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{6})").matcher(Files.readString(f));
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, String.format("0x%08x", id(0x7f000000 | Integer.parseInt(m.group(1), 16))));
            }
            m.appendTail(sb);
            Files.writeString(f, sb.toString());
        }

        static void apk(Path apk) throws IOException {
            // The table and the XML files are patched in memory and written into a sibling
            // temporary archive, which then replaces the original.
            Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
            try (ZipFile zip = new ZipFile(apk.toFile());
                 ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    byte[] b = zip.getInputStream(e).readAllBytes();
                    // ByteBuffer.wrap shares b, so table and xml patch the very bytes written
                    // below.
                    if (e.getName().equals("resources.arsc")) table(ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN));
                    else if (e.getName().endsWith(".xml")) xml(ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN));
                    ZipEntry n = new ZipEntry(e.getName());
                    // ZipOutputStream needs size, compressed size and CRC before a STORED entry is
                    // written; every other entry gets its default compression.
                    if (e.getMethod() == ZipEntry.STORED) {
                        CRC32 crc = new CRC32();
                        crc.update(b);
                        n.setMethod(ZipEntry.STORED);
                        n.setSize(b.length);
                        n.setCompressedSize(b.length);
                        n.setCrc(crc.getValue());
                    }
                    out.putNextEntry(n);
                    out.write(b);
                    out.closeEntry();
                }
            }
            Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        }

        static int u16(ByteBuffer b, int at) {
            // Reads an unsigned 16-bit field; chunk types and header sizes are never negative.
            return b.getShort(at) & 0xffff;
        }

        static void ref(ByteBuffer b, int at) {
            b.putInt(at, id(b.getInt(at)));
        }

        /** A Res_value: size (2), res0 (1), dataType (1), data (4). */
        static void value(ByteBuffer b, int at) {
            int type = b.get(at + 3) & 0xff;
            // Only dataType 1, 2, 7 and 8, Android's reference and attribute types and their
            // dynamic variants, carry a resource id in data; strings, colours and numbers are left
            // alone.
            if (type == 1 || type == 2 || type == 7 || type == 8) ref(b, at + 4);
        }

        static void table(ByteBuffer b) {
            // Starts after the table header, whose size is at offset 2, and steps from chunk to
            // chunk by the size at offset 4; only package chunks (0x0200) are patched.
            for (int c = u16(b, 2); c < b.limit(); c += b.getInt(c + 4)) {
                if (u16(b, c) == 0x0200) pkg(b, c);
            }
        }

        static void pkg(ByteBuffer b, int start) {
            // The package id sits at offset 8; other packages, such as the framework's, keep their
            // ids.
            if (b.getInt(start + 8) != 0x7f) return;
            // type names are read by index (type id - 1): swap the two names' offsets
            int pool = start + b.getInt(start + 8 + 4 + 256);
            // The pool's string offsets follow its header, so slots 0 and 2 hold the names of
            // types 1 and 3.
            int offsets = pool + u16(b, pool + 2);
            int x = b.getInt(offsets + 4 * (A - 1));
            b.putInt(offsets + 4 * (A - 1), b.getInt(offsets + 4 * (B - 1)));
            b.putInt(offsets + 4 * (B - 1), x);
            // end bounds the walk to this package's own chunks.
            int end = start + b.getInt(start + 4);
            for (int c = start + u16(b, start + 2); c < end; c += b.getInt(c + 4)) {
                int type = u16(b, c);
                // Type-spec (0x0202) and type (0x0201) chunks keep their type id in the byte at
                // offset 8; passing it through id makes the type 1 and 3 chunks change places.
                if (type == 0x0202 || type == 0x0201) b.put(c + 8, (byte) ((id(0x7f000000 | ((b.get(c + 8) & 0xff) << 16)) >> 16) & 0xff));
                if (type != 0x0201) continue;
                int hs = u16(b, c + 2);
                // The entry count is at offset 12 and the start of the entry data at 16; the
                // offsets array follows the header.
                int count = b.getInt(c + 12);
                int entries = c + b.getInt(c + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(c + hs + 4 * i);
                    // -1 marks a configuration without this entry.
                    if (off == -1) continue;
                    int e = entries + off;
                    int size = u16(b, e);
                    // Flag bit 1 marks a map entry such as a style: its parent reference at +8 and
                    // each 12-byte item, a name reference followed by a value, are patched. A
                    // plain entry's value follows its header at e+size.
                    if ((u16(b, e + 2) & 1) != 0) {
                        ref(b, e + 8);
                        int maps = b.getInt(e + 12);
                        for (int m = 0; m < maps; m++) {
                            int at = e + size + 12 * m;
                            ref(b, at);
                            value(b, at + 4);
                        }
                    } else {
                        value(b, e + size);
                    }
                }
            }
        }

        static void xml(ByteBuffer b) {
            // Skips any .xml that is not compiled XML: shorter than a header, or not starting with
            // chunk type 0x0003.
            if (b.limit() < 8 || u16(b, 0) != 0x0003) return;
            for (int c = u16(b, 2); c < b.limit(); c += b.getInt(c + 4)) {
                int type = u16(b, c);
                int hs = u16(b, c + 2);
                if (type == 0x0180) {
                    // The resource map chunk is a list of attribute ids, 4 bytes each, and every
                    // one is swapped.
                    for (int at = c + hs; at < c + b.getInt(c + 4); at += 4) ref(b, at);
                } else if (type == 0x0102) {
                    int ext = c + hs;
                    // Start-element chunk: the attribute array's start, item size and count are at
                    // offsets 8, 10 and 12 of its extension, and each attribute's typed value
                    // begins 12 bytes in.
                    int attrStart = u16(b, ext + 8), attrSize = u16(b, ext + 10), attrCount = u16(b, ext + 12);
                    for (int i = 0; i < attrCount; i++) value(b, ext + attrStart + i * attrSize + 12);
                } else if (type == 0x0104) {
                    // A CDATA chunk's typed value follows its 4-byte data index.
                    value(b, c + hs + 4);
                }
            }
        }
    }
}

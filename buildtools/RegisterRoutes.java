/*
 * Rewrites LogisticsCenter's class file in place so that loadRouterMap registers every generated
 * route class by name. An untouched copy is kept beside it. The generated Root, Providers and
 * Interceptors classes are listed, and the copy is streamed through an ASM visitor that adds a
 * string constant and a static register call before each return of loadRouterMap. Every other
 * method passes through as it was. Since the input is always the kept copy, a second run gives the
 * same output instead of adding the calls twice.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

import jdk.internal.org.objectweb.asm.*;

/**
 * What ARouter's register plugin does at build time: it writes one `register("...")` call for each route
 * root, provider group and interceptor group that arouter-compiler generated into
 * `LogisticsCenter.loadRouterMap()`, so that `ARouter.init` finds the routes without scanning dex files
 * (there are none on the JVM).
 *
 * Usage: java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED RegisterRoutes.java CLASSES_DIR
 */
public class RegisterRoutes {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        Path center = classes.resolve(CENTER + ".class");
        // Without the class there is nothing to rewrite, and the tool exits without printing
        // anything.
        if (!Files.exists(center)) return;
        Path original = classes.resolve(CENTER + ".class.orig");
        // The copy is made only on the first run; later runs read it rather than the already
        // rewritten file.
        if (!Files.exists(original)) Files.copy(center, original);

        List<String> generated = new ArrayList<>();
        Path routes = classes.resolve("com/alibaba/android/arouter/routes");
        if (Files.isDirectory(routes)) {
            try (Stream<Path> s = Files.list(routes)) {
                // For example ARouter$$Providers$$app.class becomes
                // com.alibaba.android.arouter.routes.ARouter$$Providers$$app; sorting keeps the
                // call order the same from run to run.
                s.map(p -> p.getFileName().toString())
                        .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class"))
                        .sorted()
                        .forEach(n -> generated.add("com.alibaba.android.arouter.routes." + n.replace(".class", "")));
            }
        }

        ClassReader reader = new ClassReader(Files.readAllBytes(original));
        // Passing the reader lets untouched methods be copied as they are; COMPUTE_MAXS recomputes
        // the stack size for the string each call pushes.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM8, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // Every RETURN gets the calls, so each exit of loadRouterMap registers all
                        // classes; with an empty list the method stays unchanged.
                        if (opcode == Opcodes.RETURN) {
                            for (String className : generated) {
                                super.visitLdcInsn(className);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Files.write(center, writer.toByteArray());
        System.out.println("ARouter: registered " + generated);
    }
}

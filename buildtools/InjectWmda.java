import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

import jdk.internal.org.objectweb.asm.*;

/**
 * What the WMDA auto-tracking build plugin does: it puts a call to the SDK's `WmdaAgent` at the start
 * of each click handler of the app's own classes (not the libraries', not the SDK's), so clicks reach
 * the analytics without the app calling it. A handler is a method that implements
 * `View.OnClickListener.onClick`, `DialogInterface.OnClickListener.onClick` or
 * `AdapterView.OnItemClickListener.onItemClick`: in a class that implements the listener, or the
 * method a lambda or method reference for the listener runs. A method that already calls
 * `WmdaAgent` is left as it is, so running this twice changes nothing.
 *
 * Usage: java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED InjectWmda.java CLASSES_DIR SOURCES_DIR
 */
public class InjectWmda {
    static final String AGENT = "com/dortefen/wmda/autobury/WmdaAgent";
    /** listener interface, its method, its descriptor (= the agent method's), the agent method */
    static final String[][] HANDLERS = {
            {"android/view/View$OnClickListener", "onClick", "(Landroid/view/View;)V", "onViewClick"},
            {"android/content/DialogInterface$OnClickListener", "onClick", "(Landroid/content/DialogInterface;I)V", "onDialogClick"},
            {"android/widget/AdapterView$OnItemClickListener", "onItemClick", "(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", "onItemClick"},
    };

    /**
     * Arguments: the compiled classes directory, rewritten in place, and the source root used to
     * tell the app's own packages from the libraries'.
     */
    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        Path sources = Paths.get(args[1]);
        List<Path> own;
        try (Stream<Path> s = Files.walk(classes)) {
            own = s.filter(p -> p.toString().endsWith(".class"))
                    .filter(p -> {
                        Path dir = classes.relativize(p).getParent();
                        // A class counts as own only if its package directory also exists under
                        // the sources. Classes at the root (no package) and the SDK's own package
                        // are left out, so the agent is never instrumented.
                        return dir != null && Files.isDirectory(sources.resolve(dir)) && !dir.startsWith("com/dortefen/wmda");
                    })
                    .collect(Collectors.toList());
        }
        // each own class's direct supertypes, so inherited listeners count too
        Map<String, List<String>> supertypes = new HashMap<>();
        for (Path file : own) {
            ClassReader r = new ClassReader(Files.readAllBytes(file));
            List<String> sup = new ArrayList<>(Arrays.asList(r.getInterfaces()));
            // Only java/lang/Object has no super name.
            if (r.getSuperName() != null) sup.add(r.getSuperName());
            supertypes.put(r.getClassName(), sup);
        }
        // 1. which methods are handlers: "owner.name desc" -> the handler it implements
        Map<String, String[]> targets = new HashMap<>();
        for (Path file : own) {
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM8) {
                String owner;
                List<String> interfaces;

                @Override
                public void visit(int version, int access, String name, String sig, String superName, String[] ifs) {
                    owner = name;
                    // This is transitive only through own classes. A listener inherited through a
                    // library class is not seen.
                    interfaces = allSupertypes(name, supertypes);
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    for (String[] h : HANDLERS) {
                        if (interfaces.contains(h[0]) && name.equals(h[1]) && desc.equals(h[2])) targets.put(owner + "." + name + desc, h);
                    }
                    return new MethodVisitor(Opcodes.ASM8) {
                        @Override
                        public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs) {
                            // For LambdaMetafactory, bootstrap argument 1 is the implementation
                            // method handle, and the call site's name is the interface method.
                            if (!bsm.getOwner().equals("java/lang/invoke/LambdaMetafactory") || bsmArgs.length < 2) return;
                            for (String[] h : HANDLERS) {
                                // The call site's descriptor returns the functional interface,
                                // e.g. "(...)Landroid/view/View$OnClickListener;".
                                if (name.equals(h[1]) && desc.endsWith(")L" + h[0] + ";") && bsmArgs[1] instanceof Handle) {
                                    Handle impl = (Handle) bsmArgs[1];
                                    // Constructor references (Foo::new) are skipped. The key uses
                                    // the implementation's owner, which may be another class, and
                                    // is acted on only if that class is an own one.
                                    if (impl.getTag() != Opcodes.H_NEWINVOKESPECIAL) targets.put(impl.getOwner() + "." + impl.getName() + impl.getDesc(), h);
                                }
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG);
        }
        // 2. a call to the agent at the start of each, with the handler's arguments (the method's last ones)
        int count = 0;
        for (Path file : own) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            String owner = reader.getClassName();
            // Classes without a target are not rewritten.
            if (targets.keySet().stream().noneMatch(k -> k.startsWith(owner + "."))) continue;
            // The injected code has no branches, so existing frames stay valid and only the max
            // stack needs recomputing.
            ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            int[] injected = {0};
            reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                    String[] h = targets.get(owner + "." + name + desc);
                    // A method that already calls the agent makes a second run a no-op.
                    if (h == null || (access & Opcodes.ACC_ABSTRACT) != 0 || callsAgent(reader, name, desc)) return mv;
                    Type[] params = Type.getArgumentTypes(desc);
                    Type[] handlerParams = Type.getArgumentTypes(h[2]);
                    if (params.length < handlerParams.length) return mv;
                    int slot = (access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
                    // Captured values come first and the handler's arguments last, so skip the
                    // captured ones. long and double take two slots. Example: static lambda(String
                    // s, View v) puts v in slot 1.
                    for (int i = 0; i < params.length - handlerParams.length; i++) slot += params[i].getSize();
                    int first = slot;
                    injected[0]++;
                    return new MethodVisitor(Opcodes.ASM8, mv) {
                        @Override
                        public void visitCode() {
                            super.visitCode();
                            int s = first;
                            for (Type t : handlerParams) {
                                // Picks ALOAD, ILOAD or LLOAD to match each argument. For
                                // onItemClick in an instance method this loads slots 1, 2, 3 and 4
                                // (the long takes 4 to 5).
                                super.visitVarInsn(t.getOpcode(Opcodes.ILOAD), s);
                                s += t.getSize();
                            }
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, AGENT, h[3], h[2], false);
                        }
                    };
                }
            }, 0);
            // The class file is written back only if something was injected.
            if (injected[0] > 0) {
                Files.write(file, writer.toByteArray());
                count += injected[0];
            }
        }
        System.out.println("WMDA: click tracking put into " + count + " handlers");
    }

    private static List<String> allSupertypes(String name, Map<String, List<String>> supertypes) {
        List<String> all = new ArrayList<>();
        Deque<String> todo = new ArrayDeque<>(supertypes.getOrDefault(name, Collections.emptyList()));
        while (!todo.isEmpty()) {
            String t = todo.pop();
            // An interface can be reached by more than one path; it is listed once.
            if (all.contains(t)) continue;
            all.add(t);
            todo.addAll(supertypes.getOrDefault(t, Collections.emptyList()));
        }
        return all;
    }

    /**
     * Re-reads the whole class. A call to any method of the agent counts. This returns false if
     * the method is not found.
     */
    static boolean callsAgent(ClassReader reader, String method, String methodDesc) {
        boolean[] found = {false};
        reader.accept(new ClassVisitor(Opcodes.ASM8) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                if (!name.equals(method) || !desc.equals(methodDesc)) return null;
                return new MethodVisitor(Opcodes.ASM8) {
                    @Override
                    public void visitMethodInsn(int op, String owner, String n, String d, boolean itf) {
                        if (owner.equals(AGENT)) found[0] = true;
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG);
        return found[0];
    }
}

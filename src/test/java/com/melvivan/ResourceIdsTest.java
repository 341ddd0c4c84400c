/*
 * Compares resource ids in two steps. First, aapt's R.txt is read into a map from type/name to id.
 * Then each int field in the Java files under src/main/handwritten-r is looked up by its type and
 * name, and each value that differs is collected with its directory. The test fails if 1000 or
 * fewer fields matched, or if any id differs.
 */
package com.melvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * The resource table that aapt builds (target/aapt/R.txt) gives every resource that the hand-written R
 * files of the first commit (src/main/handwritten-r) name the same id, so that numeric ids keep their values.
 */
public class ResourceIdsTest {
    /**
     * Group 1 catches a nested class header such as class layout {; groups 2 and 3 catch an int
     * field's name and its hex or decimal value.
     */
    private static final Pattern FIELD =
            Pattern.compile("(?:class (\\w+) \\{)|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)");

    @Test
    public void generatedIdsEqualHandWrittenOnes() throws IOException {
        Map<String, Integer> table = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("basedir"), "target/aapt/R.txt"))) {
            // A line such as int layout main 0x7f0b0001 splits into four parts and is stored under
            // layout/main. int[] lines and styleable index entries are left out.
            String[] p = line.split(" ", 4);
            if (p[0].equals("int") && !p[1].equals("styleable")) {
                table.put(p[1] + "/" + p[2], Integer.decode(p[3]));
            }
        }
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("basedir"), "src/main/handwritten-r"))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                String name = f.getFileName().toString();
                // R$color.java holds color ids; R.java holds nested classes (class layout { ... })
                String type = name.startsWith("R$") ? name.substring(2, name.length() - 5) : null;
                Matcher m = FIELD.matcher(new String(Files.readAllBytes(f)));
                while (m.find()) {
                    if (m.group(1) != null) {
                        // In R.java, type follows the latest class header. In R$ files it stays
                        // the type cut from the file name, so R$color.java gives color.
                        if (!name.startsWith("R$")) type = m.group(1);
                        continue;
                    }
                    Integer generated = table.get(type + "/" + m.group(2));
                    if (generated == null) continue;
                    checked++;
                    // Long.decode accepts hex literals above Integer.MAX_VALUE, and intValue keeps
                    // their low 32 bits for the comparison.
                    if (generated.intValue() != Long.decode(m.group(3)).intValue()) {
                        wrong.add(f.getParent().getFileName() + " " + type + "/" + m.group(2));
                    }
                }
            }
        }
        // Keeps a wrong path or pattern from passing with almost nothing compared.
        assertTrue("too few resources checked: " + checked, checked > 1000);
        assertEquals("ids that differ from the hand-written ones", new ArrayList<String>(), wrong);
    }
}

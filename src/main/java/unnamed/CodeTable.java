/*
 * Maps short codes to byte values through a static HashMap that is filled once, when the class
 * loads; lookup reads entries by key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CodeTable {

     public static Map lookupTable =
             new HashMap <> ();

    static {
        // Key 4 is put twice, so the later put of 1 at key 4 replaces this entry and
        // lookup((short) 4) returns 1.
        lookupTable.put((short) 4,  (byte) 8);
        lookupTable.put((short) 12, (byte) 7);
        lookupTable.put((short) 14, (byte) 7);
        lookupTable.put((short) 48, (byte) 8);
        lookupTable.put((short) 57, (byte) 1);
        lookupTable.put((short) 64, (byte) 2);
        lookupTable.put((short) 66, (byte) 2);
        lookupTable.put((short) 68, (byte) 8);
        lookupTable.put((short) 1,  (byte) 1);
        lookupTable.put((short) 2,  (byte) 1);
        lookupTable.put((short) 3,  (byte) 8);
        lookupTable.put((short) 4,  (byte) 1);
        lookupTable.put((short) 5,  (byte) 1);
        lookupTable.put((short) 40, (byte) 4);
        lookupTable.put((short) 60, (byte) 1);
        lookupTable.put((short) 78, (byte) 1);
        lookupTable.put((short) 6,  (byte) 1);
        lookupTable.put((short) 20, (byte) 12);
        lookupTable.put((short) 33, (byte) 1);
        lookupTable.put((short) 34, (byte) 1);
        lookupTable.put((short) 80, (byte) 1);
        lookupTable.put((short) 81, (byte) 1);
        lookupTable.put((short) 82, (byte) 1);
        lookupTable.put((short) 83, (byte) 1);
    }

     /**
      * Autoboxes code to a Short, which matches the Short keys, and unboxes the Byte it finds,
      * e.g. lookup((short) 20) gives 12; a code with no entry yields null, and unboxing null
      * throws NullPointerException.
      */
     public static byte lookup(short code) {
        return (Byte) lookupTable.get(code);
    }
}

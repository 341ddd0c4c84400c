/*
 * Extracts the values of one attribute type from the RFC 2253 string form of an X500Principal.
 * findAttributeValues resets the cursor fields, copies the name into chars, then alternates
 * between readAttributeName and one of the value readers (hex, quoted or plain) until the input
 * ends. All readers share pos, mark and end, and each one leaves pos on the next separator or at
 * the end. Quoted and plain readers decode escapes in place, writing at end while reading at pos,
 * so the copy in chars is overwritten as it is read. Malformed input is reported through
 * StateExceptions2.throwIllegalState along with the full name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public class DnParser {

     public final String name;

     public final int length;



     /**
      * Working copy of name that the readers overwrite in place; findAttributeValues rebuilds it
      * on each call.
      */
     public char[] chars;

    
     /**
      * Index of the next character to read in chars.
      */
     public int pos;

    
     /**
      * Start index in chars of the token currently being read.
      */
     public int mark;

    
     /**
      * End of the current token; while decoding, it is the write index, which never runs ahead of
      * pos.
      */
     public int end;

    
     /**
      * Output index where the latest run of spaces starts, so that spaces before a separator can
      * be cut from the value.
      */
     public int trailingSpaceStart;

     public DnParser(X500Principal principal) {

         name = principal.getName("RFC2253");

         length = name.length();
     }

    
     /**
      * Reads the two hex digits at startIdx and startIdx+1, in either case, and returns a value
      * from 0 to 255, e.g. "4f" gives 4*16+15 = 79.
      */
     public final int readHexPair(int startIdx) {

         if (startIdx+1 >= length) {
             StateExceptions2.throwIllegalState("Malformed DN: ", name);
             return 0;
         }

         char c = chars[startIdx];

         int b1, b2;

         if (c >= '0' && c <= '9') {
             b1 = c - '0';
         } else if (c >= 'a' && c <= 'f') {
             b1 = c - 'a' + 10;
         } else if (c >= 'A' && c <= 'F') {
             b1 = c - 'A' + 10;
         } else {
             StateExceptions2.throwIllegalState("Malformed DN: ", name);
             return 0;
         }

         c = chars[startIdx+1];
         if (c >= '0' && c <= '9') {
             b2 = c - '0';
         } else if (c >= 'a' && c <= 'f') {
             b2 = c - 'a' + 10;
         } else if (c >= 'A' && c <= 'F') {
             b2 = c - 'A' + 10;
         } else {
             StateExceptions2.throwIllegalState("Malformed DN: ", name);
             return 0;
         }

         return b1*16 + b2;
     }

    
     /**
      * Expects pos on a backslash and moves it to the next character; a listed special character
      * is returned as is, and anything else is read as the first hex digit of a UTF-8 escape. pos
      * is left on the last character used, and the caller steps past it.
      */
     public final char readEscapedChar() {

         pos++;

         if (pos == length) {
             StateExceptions2.throwIllegalState("Unexpected end of DN: ", name);
             return '\0';
         }

         switch (chars[pos]) {
         case ' ':
         case '%':
         case '\\':
         case '_':
         case '\"':
         case '#':
         case '+':
         case ',':
         case ';':
         case '<':
         case '=':
         case '>':
         case '*':
             return chars[pos];
         default:
             return readHexUtf8Char();
         }
     }

    
     /**
      * Decodes one character from escaped UTF-8 bytes, leaving pos on the last hex digit read;
      * e.g. "C3\A9" gives lead 0xC3, payload 0x03, continuation 0xA9, then (3<<6)+0x29 = 233,
      * which is 'é'.
      */
     public final char readHexUtf8Char() {

         int b = readHexPair(pos);
         pos++;

         if (b < 0x80) {
             return (char)b;
         }

         // 0x80 to 0xBF are continuation bytes and anything above 0xF7 cannot start a sequence, so
         // both decode to '?'.
         if (b < 0xc0 || b > 0xf7) {
             return '?';
         }

         int count;
         int b1;
         // The lead byte sets how many continuation bytes follow: 0xC0–0xDF one, 0xE0–0xEF two,
         // 0xF0–0xF7 three. Its mask keeps only the payload bits.
         if (b <= 0xdf) {
             count = 1;
             b1 = b & 0x1f;
         } else if (b <= 0xef) {
             count = 2;
             b1 = b & 0x0f;
         } else {
             count = 3;
             b1 = b & 0x07;
         }

         for (int i=0; i < count; i++) {
             pos++;
             // Each continuation byte must come as its own backslash escape; otherwise the
             // character becomes '?'.
             if (pos == length || chars[pos] != '\\') {
                 return '?';
             }
             pos++;

             int b2 = readHexPair(pos);
             pos++;
             if ((b2 & 0xc0) != 0x80) {
                 return '?';
             }

             b1 = (b1 << 6) + (b2 & 0x3f);
         }

         return (char)b1;
     }

    
     /**
      * Expects pos on '#'. Scans to a separator, a space or the end, lowercasing A–F in place and
      * skipping any spaces that follow. Returns the text from '#' through the last digit, e.g.
      * "#04AB" gives "#04ab".
      */
     public final String readHexString() {

         if (pos + 4 >= length) {
             StateExceptions2.throwIllegalState("Unexpected end of DN: ", name);
             return null;
         }

         mark = pos;
         pos++;
         while (true) {
             if (pos == length) {
                 end = pos;
                 break;
             }
             char c = chars[pos];
             if (c == '+' || c == ',' || c == ';') {
                 end = pos;
                 break;
             }
             if (c == ' ') {
                 end = pos;
                 pos++;
                 while (pos < length && chars[pos] == ' ') {
                     pos++;
                 }
                 break;
             }
             if (c >= 'A' && c <= 'F') {
                 chars[pos] += 'a' - 'A';
             }
             pos++;
         }

         int hexLen = end - mark; // '#' followed by an even number of hex digits
         // hexLen counts the '#', so an odd length means an even number of digits; the minimum of
         // 5 is '#' plus four digits.
         if (hexLen < 5 || (hexLen & 1) == 0) {
             StateExceptions2.throwIllegalState("Unexpected end of DN: ", name);
             return null;
         }

         byte[] encoded = new byte[hexLen/2];
         // readHexPair checks every digit pair and reports any character that is not hex.
         for (int i=0, p=mark+1; i < encoded.length; i++, p += 2) {
             encoded[i] = (byte)readHexPair(p);
         }

         return new String(chars, mark, hexLen);
     }

    
     /**
      * Expects pos on the opening quote. Copies the content to mark onward, decoding escapes, then
      * skips spaces after the closing quote; input that ends before a closing quote is reported.
      */
     public final String readQuotedValue() {

         pos++;
         mark = end = pos;

         while (true) {

             if (pos == length) {
                 StateExceptions2.throwIllegalState("Unexpected end of DN: ", name);
                 return null;
             }

             char c = chars[pos];
             if (c == '\\') {
                 chars[end++] = readEscapedChar();
             } else if (c == '\"') {
                 pos++;
                 break;
             } else {
                 chars[end++] = c;
             }

             pos++;
         }

         while (pos < length && chars[pos] == ' ') {
             pos++;
         }

         return new String(chars, mark, end-mark);
     }

    
     /**
      * Skips leading spaces and returns null only when nothing is left. Otherwise reads the type
      * up to '=' or a space, allows spaces before '=', and leaves pos on the first non-space
      * character after '='.
      */
     public final String readAttributeName() {

         while (pos < length && chars[pos] == ' ') {
             pos++;
         }

         if (pos == length) {
             return null;
         }

         mark = pos;
         pos++;
         while (pos < length
                 && (chars[pos] != '=' && chars[pos] != ' ')) {
             pos++;
         }

         if (pos >= length) {
             StateExceptions2.throwIllegalState("Unexpected end of DN: ", name);
             return null;
         }

         end = pos;
         if (chars[pos] == ' ') {
             while (pos < length
                     && (chars[pos] != '=' && chars[pos] == ' ')) {
                 pos++;
             }

             if (chars[pos] != '=' || pos == length) {
                 StateExceptions2.throwIllegalState("Unexpected end of DN: ", name);
                 return null;
             }
         }

         pos++; // skip '='

         while (pos < length && chars[pos] == ' ') {
             pos++;
         }

         // Strip an 'oid.' prefix from the attribute type.
         if ((end - mark) > 4
                 && chars[mark+3] == '.'
                 && (chars[mark] == 'O' || chars[mark] == 'o')
                 && (chars[mark+1] == 'I' || chars[mark+1] == 'i')
                 && (chars[mark+2] == 'D' || chars[mark+2] == 'd')) {

             mark += 4; // 'oid.'
         }

         return new String(chars, mark, end-mark);
     }

    
     /**
      * Reads an unquoted value up to ',', '+', ';' or the end, decoding escapes. Spaces inside the
      * value are kept, e.g. "a b  ," gives "a b".
      */
     public final String parseValue() {

         mark = end = pos;

         scanning:
         while (true) {
             if (pos >= length) {
                 break;
             }

             char c = chars[pos];

             switch (c) {
             case '\\':
                 // readEscapedChar leaves pos on its last character, and the pos++ after the
                 // switch steps past it.
                 chars[end++] = readEscapedChar();
                 break;
             case ',':
             case '+':
             case ';':
                 break scanning;
             case ' ': {
                 trailingSpaceStart = end;
                 chars[end++] = ' ';
                 pos++;
                 while (pos < length && chars[pos] == ' ') {
                     chars[end++] = ' ';
                     pos++;
                 }
                 // trailing spaces before the end or a separator are not part of the value
                 if (pos == length || chars[pos]  == ',' || chars[pos] == '+'
                                                         || chars[pos] == ';') {
                     return new String(chars, mark, trailingSpaceStart - mark);
                 }
                 // Skips the pos++ below because the inner loop has already moved pos onto the
                 // next unread character.
                 continue scanning;
             }
             default:
                 chars[end++] = c;
             }

             pos++;
         }
         return new String(chars, mark, end - mark);
     }

    
     /**
      * Returns the values of every attribute whose type equals oid, ignoring case, in DN order.
      * Separators ',', ';' and '+' are treated alike, so values from multi-valued RDNs are
      * included.
      */
     public List<String> findAttributeValues(String oid) {

         // Resets the cursors and makes a fresh copy, because an earlier call overwrote chars
         // while decoding.
         pos = mark = end = trailingSpaceStart = 0;
         chars = name.toCharArray();


         // The shared empty list cannot be added to, so it is swapped for an ArrayList on the
         // first match.
         List<String> values = Collections.emptyList();

         String attrType = readAttributeName();
         if (attrType == null) {
             return values;
         }

         while (true) {

             String attrValue;

             if (pos >= length) {
                 break;
             }

             switch (chars[pos]) {
             case '#':
                 attrValue = readHexString();
                 break;
             case '\"':
                 attrValue = readQuotedValue();
                 break;
             case '+':
             case ',':
             case ';':
                 // A separator straight after '=' gives an empty value, and pos stays on the
                 // separator for the check below.
                 attrValue = "";
                 break;
             default:
                 attrValue = parseValue();
             }

             if (oid.equalsIgnoreCase(attrType)) {
                 if (values.isEmpty()) {
                     values = new ArrayList<>();
                 }
                 values.add(attrValue);
             }

             if (pos >= length) {
                 break;
             }

             // After a value, pos must be on a separator; any other character, such as text after
             // a closing quote, is malformed.
             if (chars[pos] == ',' || chars[pos] == ';' || chars[pos] == '+') {
                 pos++;
             } else {
                 StateExceptions2.throwIllegalState("Malformed DN: ", name);
                 return null;
             }

             attrType = readAttributeName();

             if (attrType == null) {
                 StateExceptions2.throwIllegalState("Malformed DN: ", name);
                 return null;
             }
         }

         return values;
     }
}

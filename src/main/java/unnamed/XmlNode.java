/*
 * Base class for XML nodes linked to neighbours through next and previous, with a cached hash and
 * serialization helpers. Subclasses supply computeHash, clone and two writers. toString uses
 * writeXml and serialize uses writeTo, each through a byte buffer in the platform default charset.
 * hashCode keeps the computeHash result until invalidateHash clears it, and invalidateHash also
 * calls h on the document field.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public abstract class XmlNode {
    /**
     * 0 means not yet computed, so a computeHash result of 0 is recomputed on every hashCode call.
     */
    public int cachedHash = 0;
    public CharData content = null;
    public com.hp.hpl.sparta.a document = null;
    public XmlNode next = null;
    public XmlNode previous = null;
    public Object userData = null;

    /**
     * Escapes markup characters and writes every code point at or above 128 as a numeric reference. Runs
     * of unchanged characters are written in one call. For example, "a<é" becomes "a&lt;&#233;".
     */
    public static void writeEscaped(Writer writer, String s) throws IOException {
        int length = s.length();
        int lastWritten = 0;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            String entity = null;
            // Any char of 128 or above, including a high surrogate, becomes a reference to the
            // full code point; U+1F600 becomes &#128512;.
            if (c >= 128) {
                entity = new StringBuffer("&#").append(s.codePointAt(i)).append(";").toString();
            } else if (c == '<') {
                entity = "&lt;";
            } else if (c == '>') {
                entity = "&gt;";
            } else if (c == '&') {
                entity = "&amp;";
            } else if (c == '\'') {
                entity = "&#39;";
            } else if (c == '\"') {
                entity = "&quot;";
            }
            if (entity != null) {
                writer.write(s, lastWritten, i - lastWritten);
                writer.write(entity);
                // A surrogate pair spans two chars, so both are skipped; i is set one short
                // because the loop then increments it.
                lastWritten = i + Character.charCount(s.codePointAt(i));
                i = lastWritten - 1;
            }
        }
        if (lastWritten < length) {
            writer.write(s, lastWritten, length - lastWritten);
        }
    }

    public XmlNode getNext() {
        return this.next;
    }

    public com.hp.hpl.sparta.a getDocument() {
        return this.document;
    }

    public CharData getContent() {
        return this.content;
    }

    public XmlNode getPrevious() {
        return this.previous;
    }

    /**
     * Links only this node and previous to each other; the old next of previous and the old
     * previous of this node are not updated.
     */
    public void setPrevious(XmlNode previous) {
        this.previous = previous;
        if (previous != null) {
            previous.next = this;
        }
    }

    public void invalidateHash() {
        this.cachedHash = 0;
        if (this.document != null) {
            this.document.h();
        }
    }

    @Override
    public int hashCode() {
        if (this.cachedHash == 0) {
            this.cachedHash = computeHash();
        }
        return this.cachedHash;
    }

    /**
     * Joins the two neighbours to each other before clearing this node's own links.
     */
    public void detach() {
        if (this.previous != null) {
            this.previous.next = this.next;
        }
        if (this.next != null) {
            this.next.previous = this.previous;
        }
        this.next = null;
        this.previous = null;
    }

    public void setDocument(com.hp.hpl.sparta.a doc) {
        this.document = doc;
    }

    public void setContent(CharData content) {
        this.content = content;
    }

    public abstract void writeXml(Writer writer) throws IOException;

    public abstract void writeTo(Writer writer) throws IOException;

    public abstract int computeHash();

    @Override
    public abstract Object clone();

    public String serialize() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(outputStream);
        writeTo(writer);
        // The flush moves the writer's buffered chars into the byte stream before it is read;
        // encoding and decoding both use the platform default charset.
        writer.flush();
        return new String(outputStream.toByteArray());
    }

    @Override
    public String toString() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            OutputStreamWriter w = new OutputStreamWriter(b);
            writeXml(w);
            w.flush();
            return new String(b.toByteArray());
        } catch (IOException e) {
            // toString never throws: an IOException from writeXml falls back to Object's default
            // text.
            return super.toString();
        }
    }
}

/*
 * Checks CustomAttachmentParser on message envelopes. An outer type of community yields a
 * CommunityAttachment whose messageInfo type maps to a MessageType, and toJson(false) writes JSON
 * that the parser reads back to the same kind and user ids. An inner kind with no MessageType
 * still parses and keeps its values on the way out, while an unknown outer type yields null.
 */
package com.melvivan.module.community.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvivan.module.community.data.CommunityMessageInfo;
import com.melvivan.module.community.data.MessageType;

import org.junit.Test;

/** A community message (someone commented on a post) read from its envelope and written back. */
public class CommunityMessageTest {
    private final CustomAttachmentParser parser = new CustomAttachmentParser();

    @Test
    public void commentMessageRoundTrips() {
        String json = "{\"type\":\"community\",\"messageInfo\":{\"type\":\"comment\",\"values\":{\"postID\":\"12\","
                + "\"fromUserID\":\"u1\",\"targetUserID\":\"u2\",\"fromUserNick\":\"Ann\"}}}";
        CommunityAttachment attachment = (CommunityAttachment) parser.parse(json);
        CommunityMessageInfo info = attachment.getMessageInfo();
        assertEquals(MessageType.COMMENT, info.type);
        assertEquals("12", info.postID);

        // Parsing the written JSON again checks the round trip, including targetUserID, which the
        // first read did not assert.
        CommunityAttachment again = (CommunityAttachment) parser.parse(attachment.toJson(false));
        assertEquals(MessageType.COMMENT, again.getMessageInfo().type);
        assertEquals("u2", again.getMessageInfo().targetUserID);
    }

    /** A community message of a kind this version doesn't know (a newer one) is written back with its values. */
    @Test
    public void messageOfAnUnknownKindIsWrittenBack() {
        String json = "{\"type\":\"community\",\"messageInfo\":{\"type\":\"share\",\"values\":{\"postID\":\"12\","
                + "\"fromUserID\":\"u1\",\"targetUserID\":\"u2\",\"fromUserNick\":\"Ann\"}}}";
        CommunityAttachment attachment = (CommunityAttachment) parser.parse(json);
        assertTrue(attachment.toJson(false).contains("\"targetUserID\":\"u2\""));
    }

    @Test
    public void unknownKindGivesNoAttachment() {
        assertNull(parser.parse("{\"type\":\"poll\",\"messageInfo\":{}}"));
    }
}

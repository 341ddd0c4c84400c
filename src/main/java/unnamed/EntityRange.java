/*
 * Builds a text range with display and expanded strings from each kind of entity model. The
 * hashtag, mention and symbol factories put the sign character before the entity's text field and
 * use one URL from TextEntityRange as both display and expanded. The URL factory passes its own
 * three string fields through. start and end stay mutable, while the three strings are final.
 */
package unnamed;

import com.twitter.sdk.android.core.models.HashtagEntity;
import com.twitter.sdk.android.core.models.MentionEntity;
import com.twitter.sdk.android.core.models.SymbolEntity;
import com.twitter.sdk.android.core.models.UrlEntity;

public class EntityRange {
    public static EntityRange fromHashtag(HashtagEntity entity) {
        String url = TextEntityRange.hashtagUrl(entity.b);
        return new EntityRange(entity.i(), entity.h(), '#' + entity.b, url, url);
    }

    public static EntityRange fromMention(MentionEntity entity) {
        String url = TextEntityRange.mentionUrl(entity.e);
        return new EntityRange(entity.i(), entity.h(), '@' + entity.e, url, url);
    }

    public static EntityRange fromSymbol(SymbolEntity entity) {
        String url = TextEntityRange.symbolUrl(entity.b);
        return new EntityRange(entity.i(), entity.h(), '$' + entity.b, url, url);
    }

    public static EntityRange fromUrl(UrlEntity entity) {
        return new EntityRange(entity.i(), entity.h(), entity.d, entity.b, entity.c);
    }

    public int end;
    public final String display;
    public final String expanded;
    public int start;
    public final String text;

    public EntityRange(int start, int end, String text, String display, String expanded) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.display = display;
        this.expanded = expanded;
    }


}

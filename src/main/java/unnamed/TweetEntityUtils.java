/*
 * Turns a tweet held in OfflineTask into a ParsedTweetText. parseTweetText first copies the
 * tweet's url, media, hashtag, mention and symbol entities into the result. It then runs the text
 * through TextUtilsHelper.parser and shifts each entity left by the lengths of the reported ranges
 * that lie before or inside it. Last, it shifts each entity right once for every surrogate pair at
 * or before its start in the parsed text. The entity lists are changed in place, so these steps
 * run in this order and once per ParsedTweetText.
 */
package unnamed;

import android.text.TextUtils;

import com.twitter.sdk.android.core.models.HashtagEntity;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.MentionEntity;
import com.twitter.sdk.android.core.models.SymbolEntity;
import com.twitter.sdk.android.core.models.UrlEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析推文，将推文中的实体转化为可展示的数据
 */
public final class TweetEntityUtils {

    /**
     * Calculates offsets for all entities due to surrogate pairs in the tweet text.
     */
    public static void offsetEntityIndices(List<? extends EntityRange> entities, List<Integer> surrogateOffsets) {
        // Either list being null leaves the entities unchanged.
        if (entities == null || surrogateOffsets == null) {
            return;
        }

        // Handle surrogate pairs for entity offsets.
        for (EntityRange entity : entities) {
            final int start = entity.start;

            // Counts the surrogate pairs that fall at or before the entity's start. Each pair
            // already counted places later chars one further right of the code-point index, so
            // each offset is compared after subtracting the pairs counted so far; the early break
            // relies on the offsets being ascending.
            int offset = 0;
            for (final Integer surrogateOffset : surrogateOffsets) {
                // Example with pairs at chars 3 and 6 and a start of 5: 5 >= 3 gives offset 1,
                // then 5 >= 6 - 1 gives offset 2, so the entity moves to 7.
                if (start >= surrogateOffset - offset) {
                    offset++;
                } else {
                    // The rest of the offsets aren't relevant since
                    // the entity.start is smaller than surrogate offset.
                    break;
                }
            }
            // Offset positions to account for surrogate pairs.
            entity.start += offset;
            entity.end += offset;
        }
    }

    /**
     * Applies removed ranges to entities, subtracting the removed lengths from their indices.
     *
     * @see TextUtilsHelper.ParseResult#indices
     */
    public static void applyRemovedRanges(List<? extends EntityRange> entities, List<int[]> removedRanges) {
        // Returns early on null or empty ranges. beforeLengthSum and workingRemovedRange carry
        // over from one entity to the next, so the single pass expects both entities and ranges to
        // be ordered by position.
        if (entities == null || removedRanges == null || removedRanges.isEmpty()) {
            return;
        }

        // Index of the first removed range still to be checked
        int workingRemovedRange = 0;
        // Total length of the ranges lying before the entities seen so far
        int beforeLengthSum = 0;
        final int numRemovedRanges = removedRanges.size();

        for (EntityRange entity : entities) {
            int rangeLengthSum = 0;
            for (int r = workingRemovedRange; r < numRemovedRanges; ++r) {
                int[] removedRange = removedRanges.get(r);
                final int rangeStart = removedRange[0];
                final int rangeEnd = removedRange[1];
                final int removedLength = rangeEnd - rangeStart;

                // Example: a range [2, 5] and an entity at 10..15: 5 < 10, so 3 is added to
                // beforeLengthSum, the range is skipped for later entities, and the entity moves
                // to 7..12.
                if (rangeEnd < entity.start) {
                    // Removed range is all before the entity. We track the work range
                    // since no ranges need to be considered again if they are entirely
                    // before the entity.indices.start.
                    beforeLengthSum += removedLength;
                    workingRemovedRange++;
                    continue;
                }

                // A range ending at or after entity.start but before entity.end counts for this
                // entity only; ranges ending at or after entity.end add nothing and stay in the
                // working set.
                if (rangeEnd < entity.end) {
                    // Removed range is contained within the entity.
                    rangeLengthSum += removedLength;
                }
            }
            // Contained lengths are subtracted from start as well as from end, together with
            // everything lying before the entity.
            final int shift = rangeLengthSum + beforeLengthSum;
            entity.start -= shift;
            entity.end -= shift;
        }
    }

    /**
     * Takes its positions from sb, which applyTextEntities has already set to the parsed text, and
     * applies them to all five entity lists.
     */
    public static void adjustForSurrogatePairs(StringBuilder sb, ParsedTweetText parsedTweetText) {
        // Find the surrogate pair offsets.
        final List<Integer> surrogateOffsets = new ArrayList<>();

        // Stops one char short of the end so that charAt(i + 1) stays in bounds; for an empty or
        // one-char builder the loop does not run.
        for (int i = 0, end = sb.length() - 1; i < end; i++) {
            final char c = sb.charAt(i);
            // Records the index of the high half of each pair; the low half fails isHighSurrogate
            // on the next step, so each pair is recorded once and the list comes out ascending.
            if (Character.isHighSurrogate(c) && Character.isLowSurrogate(sb.charAt(i + 1))) {
                surrogateOffsets.add(i);
            }
        }

        // Account for surrogate pairs in entity indices.
        offsetEntityIndices(parsedTweetText.urls, surrogateOffsets);
        offsetEntityIndices(parsedTweetText.media, surrogateOffsets);
        offsetEntityIndices(parsedTweetText.hashtags, surrogateOffsets);
        offsetEntityIndices(parsedTweetText.mentions, surrogateOffsets);
        offsetEntityIndices(parsedTweetText.symbols, surrogateOffsets);
    }

    /**
     * Copies the tweet's entity arrays into the result lists in their given order; a null entities
     * object or null array adds nothing. Media are wrapped as MediaEntityInfo, and the other kinds
     * are converted through EntityRange factories.
     */
    public static void extractEntities(ParsedTweetText parsedTweetText, OfflineTask tweet) {
        if (tweet.entities != null) {
            if (tweet.entities.urls != null) {
                for (UrlEntity url : tweet.entities.urls) {
                    final EntityRange entityRange = EntityRange.fromUrl(url);
                    parsedTweetText.urls.add(entityRange);
                }
            }

            if (tweet.entities.media != null) {
                for (MediaEntity media : tweet.entities.media) {
                    final MediaEntityInfo mediaEntityInfo = new MediaEntityInfo(media);
                    parsedTweetText.media.add(mediaEntityInfo);
                }
            }

            if (tweet.entities.hashtags != null) {
                for (HashtagEntity hashtag : tweet.entities.hashtags) {
                    final EntityRange entityRange = EntityRange.fromHashtag(hashtag);
                    parsedTweetText.hashtags.add(entityRange);
                }
            }

            if (tweet.entities.mentions != null) {
                for (MentionEntity mention : tweet.entities.mentions) {
                    final EntityRange entityRange = EntityRange.fromMention(mention);
                    parsedTweetText.mentions.add(entityRange);
                }
            }

            if (tweet.entities.symbols != null) {
                for (SymbolEntity symbol : tweet.entities.symbols) {
                    final EntityRange entityRange = EntityRange.fromSymbol(symbol);
                    parsedTweetText.symbols.add(entityRange);
                }
            }
        }
    }

    /**
     * Null or empty text returns before the parser runs, leaving the entities unadjusted and the
     * result's text unassigned.
     */
    public static void applyTextEntities(ParsedTweetText parsedTweetText, OfflineTask tweet) {
        if (TextUtils.isEmpty(tweet.text)) {
            return;
        }

        final TextUtilsHelper.ParseResult parseResult = TextUtilsHelper.parser.parse(tweet.text);
        final StringBuilder sb = new StringBuilder(parseResult.text);

        // Removed-range shifts are applied first, using the indices the parser reported; the
        // surrogate shift comes after and is computed on the parsed text.
        applyRemovedRanges(parsedTweetText.urls, parseResult.indices);
        applyRemovedRanges(parsedTweetText.media, parseResult.indices);
        applyRemovedRanges(parsedTweetText.hashtags, parseResult.indices);
        applyRemovedRanges(parsedTweetText.mentions, parseResult.indices);
        applyRemovedRanges(parsedTweetText.symbols, parseResult.indices);

        adjustForSurrogatePairs(sb, parsedTweetText);

        parsedTweetText.text = sb.toString();
    }

    /**
     * Returns null for a null tweet. Otherwise extraction must come before applyTextEntities,
     * because applyTextEntities adjusts the lists that extraction fills.
     */
    public static ParsedTweetText parseTweetText(OfflineTask tweet) {
        if (tweet == null) {
            return null;
        } else {
            final ParsedTweetText parsedTweetText = new ParsedTweetText();
            extractEntities(parsedTweetText, tweet);
            applyTextEntities(parsedTweetText, tweet);
            return parsedTweetText;
        }
    }
}

/*
 * Exposes a Matcher that has already matched as a RangeNode, giving its text, range and groups.
 * The next match is found by running a fresh matcher from the same pattern over the same input.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

class RegexMatchResult(
  private val matcher: Matcher,
  private val input: CharSequence
) : RangeNode {
  private val matchResult: MatchResult
    get() = matcher

  override val type: MatchGroups = object : AbstractList<MatchGroup?>(), MatchGroups {
    override val size: Int
      get() = matchResult.groupCount() + 1

    override fun isEmpty(): Boolean = false

    override fun iterator(): Iterator<MatchGroup?> = indices.asSequence().map { this[it] }.iterator()

    override fun get(index: Int): MatchGroup? {
      val range = groupRange(matchResult, index)
      return when {
        // A negative start is treated as a group that took no part, giving null.
        range.start < 0 -> null
        else -> MatchGroup(matchResult.group(index)!!, range)
      }
    }
  }

  override val range
    get() = matchRange(matchResult)

  override val value: String
    get() = matchResult.group()

  override fun next(): RangeNode? {
    var nextIndex = matchResult.end()
    // An empty match would be found again at the same index, so the search moves on; e.g. an empty
    // match at 3 resumes at 4.
    if (matchResult.end() == matchResult.start()) {
      nextIndex += 1
    }
    return when {
      nextIndex > input.length -> null
      else -> findNextMatch(
        matcher.pattern().matcher(input), nextIndex, input
      )
    }
  }
}

/*
 * Fetch result that wraps an ImageSource with an optional MIME type and coil's DataSource,
 * compared, hashed and printed by all three fields.
 */
package unnamed

import coil3.decode.DataSource

/**
 * 以图片源形式返回的获取结果
 */
class SourceFetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) :FetchResult{

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SourceFetchResult) return false
        if(source != other.source) return false
        if(mimeType != other.mimeType) return false
        if(dataSource != other.dataSource) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, with multiplier 31, so equal results
        // get equal hashes; a null mimeType contributes 0.
        var bits = source.hashCode()
        bits = bits * 31 + mimeType.hashCode()
        bits = bits * 31 + dataSource.hashCode()
        return bits
    }

    override fun toString(): String = "SourceFetchResult(source=$source, mimeType=$mimeType, dataSource=$dataSource)"

}

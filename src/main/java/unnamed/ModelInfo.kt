package unnamed

import com.melvivan.module.voice.model.AsrModelLanguage
import com.melvivan.module.voice.model.AsrModelType

/** One speech recognition model AsrModelManager can download: its files go to one folder per version. */
data class ModelInfo(
    val language: AsrModelLanguage,
    val name: String,
    val languageCode: String,
    val version: String,
    val modelType: AsrModelType,
    val files: List<ModelFile>
)

/** A file of a model, with the mirror URLs tried in order. */
data class ModelFile(
    val name: String,
    val urls: List<String>
)

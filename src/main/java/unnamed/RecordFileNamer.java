/*
 * A BaseRecorder over RecordData2 whose file names are se_, a fresh random UUID, an underscore,
 * the config id and .tap, so each call yields a new name.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class RecordFileNamer extends BaseRecorder<RecordData2> {

    public RecordFileNamer(Context context, RecordListener<RecordData2> callback, RecordConfig config, RecordStrategy strategy, int frequency) throws IOException {
        super(context, callback, config,strategy, frequency);
    }

    @Override
    public String getFileName() {
        return "se_" + UUID.randomUUID().toString() + "_" + config.getId() + ".tap";
    }
}

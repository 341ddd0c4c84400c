package unnamed;

import android.content.Context;

public final class MapModuleInitializer implements zr1<MapModule> {
   /**
    * Builds the module from config for context and passes it through cl4.d.
    */
   public static MapModule get(MapConfig config, Context context) {
      return cl4.d(config.createModule(context));
   }
}

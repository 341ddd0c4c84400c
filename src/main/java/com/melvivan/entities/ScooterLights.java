package com.melvivan.entities;

/** One ambient-light mode of the scooter list; the mode's index is the value the scooter takes. */
public class ScooterLights {
    public LightsMode mLightMode;

    public enum LightsMode {
        MONOCHROME_BREATHING(0),
        MONOCHROME_RIPE(1),
        MONOCHROME_METEOR(2),
        MONOCHROME_BIDIRECTIONAL_FLOW(3),
        TWO_COLOR_GRADUAL_BREATHING(4),
        TWO_COLOR_GRADUAL_FLOWING(5),
        COLOURFUL_BREATHING(6),
        COLOURFUL_FLOWING(7);

        private final int index;

        LightsMode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}

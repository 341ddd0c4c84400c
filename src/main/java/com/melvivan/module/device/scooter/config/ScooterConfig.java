/*
 * Defines a single public string constant, a preferences key named for scooter voice
 * announcements.
 */
package com.melvivan.module.device.scooter.config;

public class ScooterConfig {
    public static final String SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS = "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS";
}

package unnamed

/** The command processor's name for a voice command: the commands it ranks are BaseVoiceCommands. */
typealias VoiceCommandHandler = BaseVoiceCommand

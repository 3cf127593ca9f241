package app;

/**
 * Choices that outlive a screen. controlMode is the mode menu's cursor: 0 one player, 1 two
 * players, 2 survival.
 */
final class Settings {
   int controlMode = 0;
}

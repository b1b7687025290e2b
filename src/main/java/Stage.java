/**
 * The type of GameState's stage field.
 */
class Stage {
}

/**
 * Listener for music events
 */
public interface MusicListener {

    /**
     * Callback to indicate player events
     * 
     * @param player the player, may be null
     * @param playerState the new player state
     */
    public void onPlayerState(MidiPlayer player, int playerState);
}

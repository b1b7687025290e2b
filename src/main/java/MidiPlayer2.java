/*
 * Loads a named MIDI resource fully into memory and wraps the bytes in a MidiPlayer. readResource
 * drains the stream through a 1 KB buffer into a byte array. If the constructor's load throws, it
 * prints the path and player stays null.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MidiPlayer2 {
  public MidiPlayer player;
  
  public MidiPlayer2(String assetName) {
    try {
      // The name gets a leading slash and an upper-case .MID suffix, so "theme" loads /theme.MID.
      this.player = new MidiPlayer(readResource("/".concat(assetName).concat(".MID")), 1);
    } catch (Exception exception) {
      System.out.println("Didn't find /".concat(assetName).concat(".MID"));
    } 
  }
  
  public static byte[] readResource(String path) {
    byte[] bytes = null;
    // The leading slash makes this an absolute resource path, so it does not depend on the package
    // of the class used for the lookup.
    InputStream stream = Thread.currentThread().getClass().getResourceAsStream(path);
    if (stream != null)
      try {
        byte[] chunk = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads 1 KB at a time until read returns 0 or -1; the stream is closed either way.
        int count = stream.read(chunk);
        while (count > 0) {
          output.write(chunk, 0, count);
          count = stream.read(chunk);
        } 
        bytes = output.toByteArray();
        output.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      } finally {
        try {
          stream.close();
        } catch (IOException ex) {
        }
      }
    // Null when the resource is missing or an IOException interrupts the read.
    return bytes;
  }
}

// Stand-in for the Cassette sound library (cassette.audiofiles) of Processing for Android,
// which no registry serves: loads a sound from the sketch's data and plays it with Java Sound.
package cassette.audiofiles;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import processing.core.PApplet;

public class SoundFile {
  String filename;
  Clip clip;

  public SoundFile(PApplet parent, String filename) {
    this.filename = filename;
    InputStream input = parent.createInput(filename);
    if (input == null) {
      throw new RuntimeException("Could not load sound " + filename);
    }
    try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(input))) {
      byte[] samples = audio.readAllBytes();
      try {
        Clip line = AudioSystem.getClip();
        line.open(audio.getFormat(), samples, 0, samples.length);
        clip = line;
      } catch (Exception e) {
        // no audio output here: play() prints instead
      }
    } catch (Exception e) {
      throw new RuntimeException("Could not read sound " + filename, e);
    }
  }

  // plays from the start; a machine with no audio output prints which sound played
  public void play() {
    if (clip == null) {
      System.out.println("play " + filename);
      return;
    }
    clip.stop();
    clip.setFramePosition(0);
    clip.start();
  }
}

// Stand-in for the Cassette sound library (cassette.audiofiles) of Processing for Android,
// which no registry serves: loads a sound from the sketch's data and plays it with Java Sound.
package cassette.audiofiles;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import processing.core.PApplet;

public class SoundFile {
  String filename;
  AudioFormat format;
  byte[] samples;
  Clip clip;

  public SoundFile(PApplet parent, String filename) {
    this.filename = filename;
    InputStream input = parent.createInput(filename);
    if (input == null) {
      throw new RuntimeException("Could not load sound " + filename);
    }
    try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(input))) {
      format = audio.getFormat();
      samples = audio.readAllBytes();
    } catch (Exception e) {
      throw new RuntimeException("Could not read sound " + filename, e);
    }
  }

  // plays from the start; a machine with no audio output prints which sound played
  public void play() {
    try {
      if (clip == null) {
        Clip line = AudioSystem.getClip();
        line.open(format, samples, 0, samples.length);
        clip = line;
      }
      clip.stop();
      clip.setFramePosition(0);
      clip.start();
    } catch (Exception e) {
      System.out.println("play " + filename);
    }
  }
}

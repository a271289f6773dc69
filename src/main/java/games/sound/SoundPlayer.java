package games.sound;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Synthesizer;

/** Plays MIDI notes on the machine's synthesizer. Where there is no
    synthesizer or sound device it stays silent. */
public class SoundPlayer{
    static final int velocity = 80, duration = 200;
    MidiChannel channel;

    public SoundPlayer(){
	try{
	    Synthesizer synth = MidiSystem.getSynthesizer();
	    synth.open();
	    channel = synth.getChannels()[0];
	}
	catch(Throwable e){
	    channel = null;
	}
    }

    /** Starts the note and ends it later on another thread, so the
	caller is not held up. */
    public void play(final int note){
	if (channel == null) return;
	try{
	    channel.noteOn(note, velocity);
	    // One thread for each note, which sleeps and then ends it.
	    Thread off = new Thread(){
		    public void run(){
			try{
			    sleep(duration);
			    channel.noteOff(note);
			}
			catch(Exception e){}
		    }
		};
	    // Daemon, so note-off threads still waiting do not keep the program running.
	    off.setDaemon(true);
	    off.start();
	}
	catch(Throwable e){}
    }
}

package games.cellz;

import games.math.Vector2d;
import games.sound.SoundPlayer;

/** A class for playing sounds when things happen within the Cellz
 * game.
 */
public class CellSounds{

    SoundPlayer player;
    public CellSounds(){
	// The player exists only when sound is on, and the play methods check the same flag.
	if (Settings.sound)
	    player = new SoundPlayer();
    }

    /** Called when a cell moves; currently plays nothing. */
    public void move(Vector2d v){
	int mag = (int)v.mag();
    }

    public void eatFood(int mass){
	if (Settings.sound){
	    // For non-negative mass, the first note lies in 20 to 99 and the second is 12 higher.
	    player.play(mass%80 + 20);
	    player.play((mass%80) + 32);
	}
    }

    public void eatCell(){
	if (Settings.sound){
	    player.play(80);
	    player.play(84);
	}
    }
}

// Stand-in for the recording server SDK's player state: 0 stopped, 1 paused, 2 playing.
public class Np_PlayerState
{
	public int state;
}

// Stand-in for the recording server SDK's handle of a player or session; 0 is none.
public class SDKHandle
{
	public long handleValue;
}

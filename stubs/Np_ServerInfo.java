// Stand-in for the recording server SDK's server information.
public class Np_ServerInfo
{
	public int dbType;
	public String serverVersion;
}

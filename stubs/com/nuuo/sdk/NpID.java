// Stand-in for the recording server SDK's camera id.
package com.nuuo.sdk;

public class NpID
{
	public int id;
	
	public NpID(int id)
	{
		this.id = id;
	}
}

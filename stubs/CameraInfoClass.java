// Stand-in for the recording server SDK's camera information.
public class CameraInfoClass
{
	public long cameraCount;
}

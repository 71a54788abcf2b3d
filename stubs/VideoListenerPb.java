// Stand-in for the recording server SDK's playback video listener: one RGB24 frame, or a null buffer.
public interface VideoListenerPb
{
	void onImageArrival(byte[] buffer, int length, int width, int height, int channelIndex);
}

// Stand-in for the recording server SDK's playback audio listener: signed little-endian PCM.
public interface AudioListenerPb
{
	void onSoundArrival(byte[] buffer, int length, int bitsPerSample, int samplesPerSec, int channels, int channelIndex);
}

import java.util.Date;

/**
 * What the preview tells its dialog: a new frame is in the image, and the play time.
 */
public interface IPreviewListener
{
	void updateImage();
	
	void updateTime(Date dtTime);
}

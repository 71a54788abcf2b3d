/**
 * Base for layouts: subclasses fill the view rectangles for a given size.
 */
abstract class Layout{
	protected int m_width;
	protected int m_height;
	protected LayoutType m_type;
	protected View[] m_views;
	
	public abstract void initializeLayout(int width, int height);
}

/*
 * Defines a layout of one view that covers the whole given width and height.
 */
import java.awt.Rectangle;

class LayoutType1 extends Layout{
	public LayoutType1(int width, int height){
		initializeLayout(width, height);
	}
	
	public void initializeLayout(int width, int height){
		m_width = width;
		m_height = height;
		m_type = LayoutType.TYPE_1;
		m_views = new View[1];
		m_views[0] = new View(new Rectangle(0, 0, width, height), false);
	}
}

/*
 * One area of a layout, with its separator-line flag.
 */
import java.awt.Rectangle;

class View{
	protected Rectangle m_rect;
	protected boolean m_bSeparatorLines;
	
	public View(Rectangle rect, boolean bSeparatorLines){
		m_rect = rect;
		m_bSeparatorLines = bSeparatorLines;
	}
}

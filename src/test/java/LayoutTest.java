/*
 * Checks the single-view layout and the equal-division grid; these cases show the grid's arguments
 * are rows, columns, width and height.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Rectangle;

import org.junit.Test;

public class LayoutTest
{
	@Test
	public void singleViewCoversTheArea()
	{
		LayoutType1 layout = new LayoutType1(640, 480);
		assertEquals(LayoutType.TYPE_1, layout.m_type);
		assertEquals(1, layout.m_views.length);
		assertEquals(new Rectangle(0, 0, 640, 480), layout.m_views[0].m_rect);
		assertFalse(layout.m_views[0].m_bSeparatorLines);
	}
	
	@Test
	public void equalDivisionLeavesOnePixelGaps()
	{
		// Three columns in 100 pixels give 33 + 1 + 32 + 1 + 33; two rows in 51 give 25 + 1 + 25.
		assertArrayEquals(new Rectangle[] {new Rectangle(0, 0, 33, 10), new Rectangle(34, 0, 32, 10), new Rectangle(67, 0, 33, 10)},
				GenerateLayoutUtility.getEqualDivideWindows(1, 3, 100, 10));
		assertArrayEquals(new Rectangle[] {new Rectangle(0, 0, 10, 25), new Rectangle(0, 26, 10, 25)},
				GenerateLayoutUtility.getEqualDivideWindows(2, 1, 10, 51));
	}
}

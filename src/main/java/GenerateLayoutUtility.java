/*
 * Divides a width×height area into row×column rectangles in row-major order, with one pixel left
 * between neighbours for divider lines.
 */
import java.awt.Rectangle;

class GenerateLayoutUtility {
	public static Rectangle[] getEqualDivideWindows(int row, int column, int width, int height){
		Rectangle[] rects = new Rectangle[row * column];
		int layout_line_amount_x = column - 1;
		int layout_line_amount_y = row - 1;
		float view_width = (float)(width - layout_line_amount_x)/column;
		float view_height = (float)(height - layout_line_amount_y)/row;
		float left, top, right, bottom;
		
		for(int y = 0; y < row; y++){
			for(int x = 0; x < column; x++){
				int index = y * column + x;
				rects[index] = new Rectangle();
				// With width 641 and 2 columns, each view is 320 wide: column 1 gets left = 320 +
				// 1 = 321 and right = 640 + 1 = 641.
				left = Math.round(view_width*x) + x;
				top = Math.round(view_height*y) + y;
				right = Math.round(view_width*(x+1)) + x;
				bottom = Math.round(view_height*(y+1)) + y;
				rects[index].setRect(left, top, right - left, bottom - top);
			}
		}
		
		return rects;
	}
}

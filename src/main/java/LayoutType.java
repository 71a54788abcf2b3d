/**
 * Layout kinds; the single-view layout reports TYPE_1.
 */
enum LayoutType{
	TYPE_1
}

/*
 * The picker view calls this with the combined colour after a touch changes the selection.
 */
package com.zenvenix.colorpicker

interface OnColorChangeListener {
	fun onColorChange(color:Int)
}

/*
 * Holds a named Int setting whose range defaults to 0..100 and unit to "%", with a mutable current
 * value and an Int callback.
 */
package com.soldafen.f1_mobile.View.Popup

data class Properties(
    val name: String,
    val range: ClosedRange<Int> = 0..100,
    var currentValue: Int,
    val unit: String = "%",
    val onStoper: (Int) -> Unit
)

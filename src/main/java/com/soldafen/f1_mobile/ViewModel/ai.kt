/*
 * Immutable holder of one integer step; copy() yields a changed value.
 */
package com.soldafen.f1_mobile.ViewModel

data class ai(val step:Int)

/*
 * Wraps one mutable step value, compared by value as a data class.
 */
package com.soldafen.f1_mobile.ViewModel

data class sport(var step: Int)

/*
 * Holds one mutable step; changing it also changes equals and hashCode.
 */
package com.soldafen.f1_mobile.ViewModel

data class freeze(var step:Int)

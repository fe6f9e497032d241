/*
 * Immutable holder of one boolean enable flag, compared by value.
 */
package com.soldafen.f1_mobile.ViewModel

data class antitheft(val enable:Boolean)

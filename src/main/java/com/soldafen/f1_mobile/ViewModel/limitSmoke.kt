/*
 * Holds a mutable step plus rpm and delay, which are nullable and fixed once constructed.
 */
package com.soldafen.f1_mobile.ViewModel

data class limitSmoke(var step: Int,val rpm:Int?,val delay:Int?)

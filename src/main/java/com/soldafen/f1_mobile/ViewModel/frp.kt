/*
 * Holds mutable step and volt integers, both used in equals and hashCode.
 */
package com.soldafen.f1_mobile.ViewModel

data class frp(var step:Int,var volt:Int)

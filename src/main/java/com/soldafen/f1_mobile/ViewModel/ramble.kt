/*
 * Holds a mutable step plus duty, period and volume, each of which may be null.
 */
package com.soldafen.f1_mobile.ViewModel

data class ramble(var step: Int, val duty: Int?,val period: Int?,val volume: Int?)

/*
 * A suspend block, run with a coroutine scope, that passes its one received Data packet to
 * model.Decoder.
 */
package com.soldafen.f1_mobile.ViewModel

import kotlinx.coroutines.CoroutineScope
import no.nordicsemi.android.ble.data.Data

internal class OnDataReceivedBlock(
    private val model: MainViewModel,
    private val data: Data
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.Decoder(data)
    }
}
